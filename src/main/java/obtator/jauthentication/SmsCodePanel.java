/*
 * Builds the modern-login first step of AuthenticationDialog. A right-aligned help button sits
 * above a centred column holding a logo, two brand-specific instruction labels, the dialog's own
 * link panel and a styled cancel button made from the dialog's cancelAction. Logo and brand text
 * depend on whether the installer is white-labeled. After building, a FocusCancelTask for the
 * cancel button is posted with invokeLater, so it runs after the current event handling finishes.
 */
package obtator.jauthentication;

import static obtator.jclient.LayoutSpacing.verticalSpacer;
import static obtator.trader.common.ComponentUtils.protectFont;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import obtator.ScaleFactors;
import obtator.autoupdate.InstallerType;
import obtator.ji18n.Messages;
import obtator.jclient.ModernLoginUIConstants;
import obtator.jclient.ModernTheme;
import obtator.jtscomponents.plaf.modern.ModernUIUtils;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;

public class SmsCodePanel extends JPanel {

    /**
     * Size passed to getIconForSize for the logo.
     */
    private static final int WIDTH = 240;
    
    private AuthenticationDialog dialog;

    public SmsCodePanel(AuthenticationDialog dialog) {
        this.dialog = dialog;
        buildLayout();
    }

    private void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground( UIManager.getColor("LoginAuthenticationScreen.background") );

        // help button
        final JButton helpBtn = new JButton();
        helpBtn.setOpaque(false);
        helpBtn.addActionListener(new HelpLinkListener(this));
        helpBtn.setForeground( UIManager.getColor("ModernauthenticationSmsHelp.foreground") );
        helpBtn.setIcon((Icon)UIManager.get("ModernhelpIcon"));
        ModernTheme.getInstance().styleHelp(helpBtn);
        helpBtn.setText(Messages.getString("Help"));

        this.add( wrapInAlignedPanel( helpBtn, FlowLayout.RIGHT ));

        // centered column holding logo, text, link and cancel button
        JPanel container3 = new JPanel(new GridBagLayout());
        container3.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        this.add(container3, gbc);

        JPanel container = new JPanel();
        container.setOpaque(false);
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

        // logo
        JLabel logoLabel = new JLabel(isWhiteLabeled() ? DefaultIcons.logoLight.getIconForSize(WIDTH) : DefaultIcons.logoDark.getIconForSize(WIDTH));
        logoLabel.setAlignmentX(0.5f);
        container.add(logoLabel);

        // text
        Font inst3Font = ModernTheme.getInstance().deriveFont(this.getFont(), ScaleFactors.getFontSize());
        // The headline font is derived from the body font with a size argument 4 larger than the
        // scaled base size.
        Font installerFont = ModernTheme.getInstance().deriveFont(inst3Font, ScaleFactors.getFontSize() + 4);

        container.add(verticalSpacer(6));
        container.add(createLabel(TagKeys.MODERN_SMS_DIALOG_PHONE_TEXT.format(getInstallerText()), installerFont,
                UIManager.getColor("LoginAuthenticationSMS.foreground")));
        container.add(verticalSpacer(ModernLoginUIConstants.Size.L));
        // The detailed text fills its "%s" placeholder with the same brand text as the headline.
        container.add(createLabel(StringUtils.replace(TagKeys.MODERN_SMS_DIALOG_PHONE_TEXT_DETAILED_INFO.translate(), "%s", getInstallerText()), inst3Font,
                UIManager.getColor("LoginAuthenticationSMSInstruction.foreground")));
        container.add(verticalSpacer(ModernLoginUIConstants.Size.XL));

        // link
        container.add( wrapInPanel( dialog.buildLinkPanel() ) );
        container.add(verticalSpacer(ModernLoginUIConstants.Size.XL));

        // buttons
        final JButton cancel = dialog.cancelAction.createStyledButton(inst3Font, ModernUIUtils.ButtonStyle.DEFAULT);
        cancel.setBackground(UIManager.getColor("ModernauthenticationSmsCancelButton.background"));
        ModernTheme.getInstance().styleButton(cancel);
        container.add( wrapInPanel( cancel ) );
        container.add(verticalSpacer(ModernLoginUIConstants.Size.XL));

        // add to container
        container3.add(container, gbc);

        SwingUtilities.invokeLater(new FocusCancelTask(this,cancel));
    }

    private String getInstallerText() {
        return isWhiteLabeled() ? TagKeys.WHITE_LABEL_BRAND.translate() : TagKeys.DEFAULT_BRAND.translate();
    }

    private boolean isWhiteLabeled() {
        return InstallerType.getInstance().isInstall4jWhiteLabeled();
    }

    private JLabel createLabel(String txt, Font font, Color fgc) {
        final JLabel label = new JLabel(txt);
        protectFont(label);
        label.setFont(font);
        label.setForeground(fgc);
        label.setOpaque(false);
        // Centre alignment keeps each label centred in the vertical BoxLayout column.
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        return label;
    }

    private JPanel wrapInPanel(JComponent component) {
        return wrapInAlignedPanel(component, FlowLayout.CENTER);
    }

    /**
     * The transparent FlowLayout wrapper keeps the component at its preferred size and aligns it,
     * instead of letting the vertical BoxLayout stretch it.
     */
    private JPanel wrapInAlignedPanel(JComponent component, int alignment) {
        JPanel p = new JPanel(new FlowLayout(alignment));
        p.setOpaque(false);
        p.add(component);
        return p;
    }
}
