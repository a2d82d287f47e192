/*
 * Lays out the standard login form. An optional language selector comes first. Below it is a
 * centred column holding either the trading-mode toggle, credential rows, login button, hint and
 * hidden extra panels, or a demo layout with only a username row and those extras shown. A
 * keyboard row follows the column. Everything is assembled in initLayout, which the base
 * constructor calls, and it ends with onTradingModeChanged so the background and username borders
 * match the current trading mode.
 */
package obtator.jclient;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.IconSource;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.modern.ModernFontSizeSelection;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.url.MiscUrl;

public class LoginPanel extends AbstractLoginPanel {
    private static final Logger LOGGER = LogManager.getLogger(LoginPanel.class);
    /**
     * Fixed preferred width. The height grows from 440 to 500 when the additional demo flag is on,
     * the same flag under which initLayout adds the fields panel.
     */
    private static final int WIDTH = 700;

    private static final int SHORT_HEIGHT = 440;
    private static final int TALL_HEIGHT = 500;

    private JPanel hintPanel;

    @Override
    protected int getPanelHeight(){
        return MiscUrl.isAdditionalDemoEnabled() ? TALL_HEIGHT:SHORT_HEIGHT;
    }
    @Override
    protected int getPanelWidth(){
        return WIDTH;
    }

    public LoginPanel(LoginContext context) {
        super(context);
    }

    @Override
    protected void initLogo(){
        // With the header hidden, no logo is made and logoLabel stays null; the language selector
        // then receives null and refreshIcons skips the logo.
        if(this.context.isHeaderHidden()){
            return;
        }else{
            this.logoLabel = createIconLabel(((IconSource)UIManager.get("ModernIBLogo")));
        }

    }

    @Override
    protected void initLayout() {
        // The base layout runs first, so the language selector, if shown, sits above the form.
        super.initLayout();

        JPanel credentialPanel = new JPanel();
        credentialPanel.setOpaque(false);
        credentialPanel.setLayout(new GridBagLayout());
        add(wrapWithSidePanel(credentialPanel));

        JPanel componentContainer = new JPanel();
        componentContainer.setOpaque(false);
        componentContainer.setLayout(new BoxLayout(componentContainer, BoxLayout.Y_AXIS));
        componentContainer.add(LayoutSpacing.verticalSpacer(3));

        LoginMode mode = this.context.getLoginMode();

            // Built before branching because setupDemoPanel2 adds this.hintPanel; the normal
            // branch builds a fresh one further down.
            this.hintPanel = createHintPanel();
            // Demo caption mode uses setupDemoPanel2 in place of the toggle and full credentials,
            // so no password row, banner or caps lock icon is built in that case.
            if (mode.addDemoCaptionFields()) {
                setupDemoPanel2(componentContainer);
            } else {
                Font font = getLabelFont();
                Font scaledFont = LoginContext.styler().scaleFont(font);
                this.context.getTradingModeToggle().setFont(scaledFont);
                componentContainer.add(this.context.getTradingModeToggle());

                componentContainer.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.L));

                componentContainer.add(createCredentialsPanel(this.context.getUsernameField(), this.context.getPasswordField()));

                // The extra panels come only from a LoginWindow context; any other context skips
                // them.
                LoginWindow context = (this.context instanceof LoginWindow ? (LoginWindow) this.context : null);
                if (context != null && MiscUrl.isAdditionalDemoEnabled()) {
                    componentContainer.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.L));
                    componentContainer.add(context.getFieldsPanel());
                    // The fields panel is added hidden in this layout and shown in
                    // setupDemoPanel2.
                    context.getFieldsPanel().setVisible(false);

                }

                componentContainer.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.XL));
                componentContainer.add(createLoginButtonPanel());
                componentContainer.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.M));

                //add hint panel
                this.hintPanel = createHintPanel();
                componentContainer.add(this.hintPanel);

                if (context != null) {
                    componentContainer.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.L));
                    componentContainer.add(context.getStoreSettingsPanel());
                    context.getStoreSettingsPanel().setVisible(false);
                }

        }

        // Default GridBagConstraints centre the column inside the credential panel.
        credentialPanel.add(componentContainer, new GridBagConstraints());

        // Keyboard row below the form, then glue that takes up the leftover height so the content
        // stays at the top.
        add(createKeyboardPanel());

        add(Box.createVerticalGlue());

        // Applied last because it restyles usernamePanel, which both branches have built by this
        // point.
        onTradingModeChanged();
    }

    protected JPanel createHintPanel() {
        JLabel hintLabel = this.context.getHintLabel();

        Font scaledFont = ModernFontSizeSelection.getScaledFont(getLabelFont(), ModernFontSizeSelection.SMALL);
        hintLabel.setFont(scaledFont);
        hintLabel.setOpaque(false);
        hintLabel.setForeground(UIManager.getColor("LoginInputhintText.foreground"));

        JTextPane hintPane = this.context.getHintPane();
        hintPane.setFont(scaledFont);
        hintPane.setOpaque(false);

        JPanel hintPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        hintPanel.setOpaque(false);

        boolean fewerDemoVaraint = false;
        // The hint text is emptied when the last logon was demo and a LoginWindow context reports
        // that returning to demo is unavailable; the pane is still shown.
        if(JtsIniSettings.isLastDemoLogon() && ( this.context instanceof LoginWindow) && !((LoginWindow)this.context).isReturnToDemoAvailable()) {
            fewerDemoVaraint = true;
        }

        if(fewerDemoVaraint){
            hintLabel.setText("");
        }

        hintPanel.add(ComponentUtils.createTransparentBoxPanel(BoxLayout.X_AXIS, hintLabel, hintPane));

        return hintPanel;
    }

    /**
     * Sets up the demo panel component.
     */
    protected void setupDemoPanel2(JPanel container) {
        final JTextField usernameField = this.context.getUsernameField();
        this.usernamePanel = createUserNamePanel(usernameField);
        // Uses the outline border here, unlike the underline border of the normal layout.
        this.usernamePanel.setBorder(OUTLINE_BORDER);
        container.add(this.usernamePanel);

        LoginWindow context = (this.context instanceof LoginWindow ? (LoginWindow) this.context : null);
        if (context != null && MiscUrl.isAdditionalDemoEnabled()) {
            container.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.L));
            context.getFieldsPanel().setVisible(true);
            container.add(context.getFieldsPanel());
            LOGGER.trace("setupDemoPanel(): {}", context.getFieldsPanel().isVisible());
        }

        container.add(LayoutSpacing.verticalSpacer(ModernLoginUIConstants.Size.L));
        container.add(createLoginButtonPanel());
        container.add(this.hintPanel);
        if (context != null) {
            // The store settings panel is shown here, whereas the normal layout adds it hidden.
            context.getStoreSettingsPanel().setVisible(true);
            container.add(context.getStoreSettingsPanel());
        }
    }

    /**
     * Shows or hides the banner, toggle, password row and hint together. The username row gets the
     * closed outline while they are hidden and the open underline border while they are shown. It
     * needs the banner and password row built by the normal layout.
     */
    public void setContentVisible(boolean visible) {
        getOptionsPanel().setVisible(visible);
        this.context.getTradingModeToggle().setVisible(visible);
        getPasswordPanel().setVisible(visible);
        this.hintPanel.setVisible(visible);
        if (visible) {
            this.usernamePanel.setBorder(UNDERLINE_BORDER);
        } else {
            this.usernamePanel.setBorder(OUTLINE_BORDER);
        }
    }
}
