/*
 * Modal warning dialog shown when certificate checking fails. It finds the
 * CertificateCheckException in the cause chain, lists each detected problem as a bullet, links to
 * the full certificate, and offers Continue and Cancel buttons. Subclasses supply
 * onSecurityExceptionAccepted, which the Continue listener calls after closing the window. Each
 * setVisible call starts a one-shot timer that disposes the dialog after timeoutMillis, and a
 * window listener stops that timer once the dialog is closed.
 */
package obtator.jconnection.ssl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.security.cert.Certificate;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

import obtator.jtscomponents.html.HtmlComponentFactory;
import obtator.jutils.StringUtils;
import obtator.trader.common.tag.LocalizedTag;
import obtator.trader.common.tag.TagKeys;

public abstract class SslErrorDialog extends JDialog {
    /**
     * 180000 ms is three minutes before the unattended warning disposes itself.
     */
    private static int timeoutMillis = 180000;
    private final JPanel contentPanel = new JPanel(new BorderLayout());

    protected abstract void onSecurityExceptionAccepted();

    public SslErrorDialog(Window parent, Exception securityException) {
        super(parent);
        this.contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // findCause walks the cause chain and may yield null when no CertificateCheckException is
        // present; buildDetailsBox handles that null.
        this.contentPanel.add(this.buildDetailsBox(StringUtils.findCause(securityException, CertificateCheckException.class)), "Center");
        StringUtils[] flowState = CertificateCheckException.getSharedState();
        this.contentPanel.add(this.buildButtonPanel(), "South");
        this.setTitle((new LocalizedTag("Untrusted_Connection")).translate());
        this.setContentPane(this.contentPanel);
        // The dialog is packed before it is centered so that setLocationRelativeTo works with its
        // final size.
        this.pack();
        this.setLocationRelativeTo(this.getParent());
        this.setResizable(false);
        this.setModal(true);
        if (flowState != null) {
            StringUtils.markFlow(new int[1]);
        }
    }

    @Override
    public void setVisible(boolean yesOrNo) {
        // The timer starts before super.setVisible because, for a modal dialog, setVisible(true)
        // blocks until the dialog closes.
        this.startTimer(timeoutMillis);
        super.setVisible(yesOrNo);
    }

    private JPanel buildButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton continueButton = new JButton((new LocalizedTag("I_understand_the_risks_continue_login")).translate());
        JButton cancelButton = new JButton(TagKeys.CANCEL.translate());
        buttonPanel.add(continueButton);
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new SecurityWarningCancelListener(this));
        continueButton.addActionListener(new SecurityWarningAcceptListener(this));
        // The tooltip tells the user that accepting lasts while the application stays open, which
        // matches the session certificate store used by the accepting subclass.
        continueButton.setToolTipText((new LocalizedTag("Security_exception_will_be_remembered_while_open")).translate());
        return buttonPanel;
    }

    /**
     * With the shared state null, bullets are added for an invalid issuer
     * (ChainValidationException), an expired or not-yet-valid date, and a hostname mismatch. If
     * getBulletCount then reports none, a general-problem bullet is added. A null exception shows
     * host "Unknown", skips all checks, and gets no View Certificate link.
     */
    private Box buildDetailsBox(CertificateCheckException certificateCheckException) {
        StringUtils[] flowState = CertificateCheckException.getSharedState();
        BulletPanel bulletPanel = new BulletPanel();
        String host;
        if (flowState == null) {
            host = certificateCheckException == null ? "Unknown" : certificateCheckException.getHost();
        } else {
            host = certificateCheckException.getHost();
        }
        // The translated message is a format pattern with the host name as its argument.
        bulletPanel.addLabel(3, String.format((new LocalizedTag("This_Connection_is_Untrusted")).translate(), host));
        bulletPanel.addSeparator();
        BulletPanel panel = bulletPanel;
        checks: {
            int result;
            counted: {
                if (flowState == null) {
                    panel.addVerticalGap(3);
                    if (certificateCheckException != null) {
                        result = certificateCheckException instanceof ChainValidationException ? 1 : 0;
                        if (flowState == null) {
                            if (result != 0) {
                                bulletPanel.addBulletLabel((new LocalizedTag("The_certificate_issuer_is_missing_or_invalid")).translate());
                            }

                            // For EXPIRED the break inside the if stops execution from falling
                            // through into the not-yet-valid bullet.
                            switch (SslCertificateValidity.evaluateValidity(certificateCheckException.getCertificate())) {
                                case EXPIRED:
                                    bulletPanel.addBulletLabel((new LocalizedTag("The_certificate_has_expired")).translate());
                                    if (flowState == null) {
                                        break;
                                    }
                                case NOT_YET_VALID:
                                    bulletPanel.addBulletLabel((new LocalizedTag("The_certificate_is_not_yet_valid")).translate());
                                    break;
                                default:
                                    break;
                            }

                            // result is reused here: 1 means the certificate matches the host and
                            // 0 adds the mismatch bullet. Afterward it is overwritten with the
                            // bullet count.
                            result = SslCertificateUtils.verifyHostname((Certificate) certificateCheckException.getCertificate(), certificateCheckException.getHost()) ? 1 : 0;
                        }

                        if (flowState != null) {
                            break counted;
                        }

                        if (result == 0) {
                            bulletPanel.addBulletLabel((new LocalizedTag("Hostname_does_not_match")).translate());
                        }
                    }

                    panel = bulletPanel;
                }

                if (flowState != null) {
                    break checks;
                }

                // Example: a certificate whose chain, dates and hostname all pass adds no bullets,
                // so the count is 0 and the general-problem bullet appears.
                result = panel.getBulletCount();
            }

            // no specific problem was listed
            if (result == 0) {
                bulletPanel.addBulletLabel((new LocalizedTag("General_problem_verifying_certificate")).translate());
            }

            panel = bulletPanel;
        }

        panel.addVerticalGap(10);
        if (flowState == null) {
            if (certificateCheckException != null) {
                JComponent certDetailsButton = HtmlComponentFactory.getInstance().createLinkButton((new LocalizedTag("View_Certificate")).translate(), new ViewCertificateListener(this, certificateCheckException));
                // Left alignment and a maximum size equal to the preferred size keep the Box
                // layout from stretching the link across the panel.
                certDetailsButton.setAlignmentX(0.0F);
                certDetailsButton.setMaximumSize(certDetailsButton.getPreferredSize());
                bulletPanel.add(certDetailsButton);
            }

            bulletPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        }

        return bulletPanel;
    }

    /**
     * The timer is one-shot, and WindowCloseTimerStopper stops it when the dialog closes, so a
     * dialog closed early is not disposed again later.
     */
    private Timer startTimer(int timeoutMillis) {
        Timer timer = new Timer(timeoutMillis, new DisposeDialogListener(this));
        this.addWindowListener(new WindowCloseTimerStopper(this, timer));
        timer.setRepeats(false);
        timer.start();
        return timer;
    }

    /**
     * A null exception gives a null certificate, which the details panel shows as unparseable, and
     * a null host, which gives a title without a host.
     */
    private static JDialog createCertificateDialog(Window parent, CertificateCheckException e) {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton okButton = new JButton(TagKeys.OK.translate());
        buttonPanel.add(okButton);
        JPanel contestPanel = new JPanel(new BorderLayout());
        contestPanel.add(new JScrollPane(new CertificateDetailsPanel(e != null ? e.getCertificate() : null)), "Center");
        contestPanel.add(buttonPanel, "South");
        okButton.addActionListener(new OkDismissListener());
        JDialog cfd = new JDialog(parent, CertificateFrame.buildTitle(e != null ? e.getHost() : null));
        cfd.setContentPane(contestPanel);
        cfd.pack();
        // A minimum size equal to the packed size stops the user from shrinking the dialog below
        // its content.
        cfd.setMinimumSize(cfd.getPreferredSize());
        cfd.setLocationRelativeTo(parent);
        cfd.setModal(true);
        return cfd;
    }

    /**
     * While the shared state is null, this walks up the parent chain from the event source to the
     * first Window, disposes it and returns true. A non-Component source, or one with no Window
     * ancestor, returns false.
     */
    private static boolean disposeEnclosingWindow(Object src) {
        StringUtils[] flowState = CertificateCheckException.getSharedState();
        boolean result = src instanceof Component;
        if (flowState == null) {
            if (result) {
                for (Component c = (Component) src; c != null; c = c.getParent()) {
                    if (c instanceof Window) {
                        ((Window) c).dispose();
                        return true;
                    }
                }
            }

            result = false;
        }

        return result;
    }

    /**
     * Package-level entry points that the button listeners use to reach the private helpers.
     */
    static boolean disposeWindowOf(Object src) { return disposeEnclosingWindow(src); }

    static JDialog showCertificateDialog(Window parent, CertificateCheckException checkException) { return createCertificateDialog(parent, checkException); }
}
