/*
 * Window that shows one certificate in a scrolling CertificateDetailsPanel. It also holds static
 * helpers shared by the certificate views: a title builder, access to the current theme palette,
 * and an etched two-pixel separator.
 */
package obtator.jconnection.ssl;

import java.awt.Dimension;
import java.security.cert.X509Certificate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import obtator.jtscomponents.plaf.ColorScheme;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.StringUtils;
import obtator.trader.common.tag.LocalizedTag;

public class CertificateFrame extends JFrame {

    private final X509Certificate certificate;

    public X509Certificate getCertificate() { return this.certificate; }

    public CertificateFrame(X509Certificate certificate, String hostName) {
        super(buildTitle(hostName));
        this.getContentPane().add(new JScrollPane(new CertificateDetailsPanel(certificate)));
        // The panel receives the certificate directly, so assigning the field after building it
        // does not affect the display.
        this.certificate = certificate;
    }

    /**
     * While the shared state is null, a non-empty host is appended in parentheses, for example
     * "Certificate (host1)", and a null or empty host leaves just the translated "Certificate".
     */
    public static String buildTitle(String hostName) {
        StringUtils[] flowState = CertificateCheckException.getSharedState();
        StringBuilder builder = new StringBuilder().append((new LocalizedTag("Certificate")).translate());
        String suffix = hostName;
        if (flowState == null) {
            suffix = StringUtils.isNotEmpty(suffix) ? " (" + hostName + ")" : "";
        }

        return builder.append(suffix).toString();
    }

    public static ColorScheme getPlafTheme() {
        return ThemeManager.getCurrentPrimaryPallet();
    }

    public static JComponent createSeparator() {
        JComponent separator = new PlaceholderComponent();
        ColorScheme theme = getPlafTheme();
        // The etched border takes its colors from the theme's highlight and shadow, so the line
        // follows the current look.
        separator.setBorder(BorderFactory.createEtchedBorder(theme.getHighlightColor(), theme.getShadowColor()));
        // A 0 to 65535 width range with a fixed height of 2 lets GroupLayout stretch the separator
        // across the panel while keeping it a thin line.
        separator.setMinimumSize(new Dimension(0, 2));
        separator.setMaximumSize(new Dimension(65535, 2));
        if (StringUtils.getFlowState() == null) {
            CertificateCheckException.setSharedState(new StringUtils[3]);
        }

        return separator;
    }
}
