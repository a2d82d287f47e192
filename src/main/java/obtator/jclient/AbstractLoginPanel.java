/*
 * Builds the shared parts of a login form from widgets owned by a LoginContext: username and
 * password rows, a caps lock warning, login and more-options buttons, an on-screen keyboard toggle
 * and a painted background. Size and logo are left to subclasses. The constructor runs initLogo,
 * createLoginPanel, createSidePanel and initLayout in that order, so a subclass assembles its form
 * inside initLayout by calling the create methods, which store the rows they build in fields.
 * Later calls such as onTradingModeChanged, refreshLocale and refreshIcons restyle those stored
 * components, so they expect the matching create methods to have run first. refreshLater and
 * window moves are posted to the event thread with SwingUtilities.invokeLater.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import trader.common.IconSource;
import trader.common.ImageProvider;
import obtator.feature.configure.language.LocaleLoader;
import obtator.ji18n.Messages;
import obtator.jtscomponents.plaf.LauncherTextFieldUI;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.tag.TagKeys;

public abstract class AbstractLoginPanel extends JPanel implements ImageProvider {

    /**
     * minimum gap to show location at vertically center to the TWS frame instead top
     */
    private static final int MIN_SPLIT_GAP = 80;

    /**
     * A visual distance between the username and password and the vertical edges of the form.
     */
    protected static final int INSET = LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.M);

    /**
     * Empty INSET margin on every side; both field borders below wrap it so the text sits away
     * from the drawn lines.
     */
    protected static final Border PADDING_BORDER = BorderFactory.createEmptyBorder(
            INSET, INSET, INSET, INSET);
    /**
     * One-pixel line in LoginInput.borderColor on the left, bottom and right edges only, with no
     * top edge. The colour is read from UIManager once when the class loads, so later
     * look-and-feel changes do not reach these static borders.
     */
    protected static final Border UNDERLINE_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 1, 1, 1,
                    UIManager.getColor("LoginInput.borderColor")), PADDING_BORDER);
    /**
     * Same as UNDERLINE_BORDER but with the top edge drawn too, giving a closed box;
     * onTradingModeChanged and setContentVisible swap username rows between the two.
     */
    protected static final Border OUTLINE_BORDER = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 1, 1, 1,
                    UIManager.getColor("LoginInput.borderColor")), PADDING_BORDER);

    /**
     * Supplies the login button, fields, keyboard, toggle and the window's size and location; this
     * panel arranges and restyles those widgets rather than creating them.
     */
    protected final LoginContext context;

    /**
     * A new label is taken from the context for each password row; it is kept so refreshIcons can
     * recolour it.
     */
    private JLabel capsLockText;

    protected LanguageSelectorPanel loginPanel;
    /**
     * Set by createCredentialsPanel or by a subclass; secondUsernamePanel stays null unless a
     * second username row is built, which is why the border updates check it.
     */
    protected JPanel usernamePanel, secondUsernamePanel;
    protected JButton moreButton;
    protected JLabel logoLabel;
    protected JPanel sidePanel;
    /**
     * Assigned from context.createBanner whenever store settings are visible, even when a second
     * username row adds the alternate banner instead; null otherwise.
     */
    protected SimulatedTradingBanner optionsPanel;
    /**
     * Painted at the panel origin; while null, nothing is drawn over the default background.
     */
    protected Image backgroundImage;

    private JPanel capsLockPanel;
    /**
     * These icon labels are created once and afterwards only have their icons swapped by
     * refreshIcons.
     */
    private JLabel usernameIcon;
    private JLabel passwordIcon;
    private JLabel capsLockIcon;
    private JPanel passwordPanel;
    private JButton keyboardButton;

    /**
     * Returns the preferred height of the panel.
     */
    protected abstract int getPanelHeight();
    protected abstract int getPanelWidth();

    protected JPanel getCapsLockPanel() {
        return this.capsLockPanel;
    }

    protected JPanel getOptionsPanel() {
        return this.optionsPanel;
    }

    protected JPanel getPasswordPanel() {
        return this.passwordPanel;
    }

    protected JLabel getCapsLockIcon() {
        return this.capsLockIcon;
    }

    public AbstractLoginPanel(LoginContext context) {
        this.context = context;

        // Must come before createLoginPanel, which hands logoLabel to the language selector; if
        // the subclass leaves it unset, null is passed.
        initLogo(); // logoLabel init

        this.loginPanel = createLoginPanel();

        this.sidePanel = createSidePanel();

        // initLayout is overridable and runs here, before any subclass constructor body, so a
        // subclass builds its form inside it.
        initLayout();
    }

    public LanguageSelectorPanel getLanguagePanel() {
        return this.loginPanel;
    }

    /** Shows the texts and icons again after the UI language changed. */
    public void refreshLocale() {
        // updateMoreButton dereferences moreButton, so this expects createMoreButtonPanel to have
        // run.
        updateMoreButton();
        refreshIcons();
        refreshLater();
    }

    public LanguageSelectorPanel getLoginPanel() {
        return this.loginPanel;
    }

    protected abstract void initLogo();

    protected void initLayout() {
        Dimension size = new Dimension(getPanelWidth(), getPanelHeight());
        setPreferredSize(size);
        setOpaque(false);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // The language selector is added only when it has locales to offer; otherwise the column
        // starts with whatever the subclass adds next.
        if (this.loginPanel.hasLocales()) {
            add(this.loginPanel);
        }
    }

    public JPanel wrapWithSidePanel(JPanel panel) {
        JPanel wrapper = new JPanel();
        wrapper.setOpaque(false);
        wrapper.setLayout(new BoxLayout(wrapper, BoxLayout.X_AXIS));
        wrapper.add(panel);
        // The context's keyboard is moved into this row, since a Swing component has a single
        // parent. It starts hidden beside the form.
        wrapper.add(this.sidePanel);
        this.sidePanel.setAlignmentY(CENTER_ALIGNMENT);
        this.sidePanel.setVisible(false);
        return wrapper;
    }

    protected JPanel createSidePanel() {
        VirtualKeyboardPanel keyboard = context.getVirtualKeyboard();
        // Right padding of one XL unit separates the keyboard from what follows it in the row.
        keyboard.setBorder(BorderFactory.createEmptyBorder(0,0,0, LayoutSpacing.unitWidth(ModernLoginUIConstants.Size.XL)));
        // Returns the context's keyboard instance itself, so every call restyles and hands out the
        // same component.
        return keyboard;
    }

    protected LanguageSelectorPanel createLoginPanel() {
        // Built with the current locale from LocaleLoader; logoLabel must already have been set by
        // initLogo.
        LanguageSelectorPanel loginPanel = new LanguageSelectorPanel(
                LocaleLoader.getCurrentLocale(),
                context,
                this.logoLabel);
        return loginPanel;
    }


    protected JLabel createIconLabel(IconSource icon){
        JLabel retVal = new JLabel(icon.getIcon());
        // Centred on the X axis so it lines up in vertical BoxLayout columns.
        retVal.setAlignmentX(JButton.CENTER_ALIGNMENT);
        retVal.setOpaque(false);
        return retVal;

    }

    @Override
    protected void paintComponent(Graphics g){
        super.paintComponent(g);
        if (this.backgroundImage != null) {
            // Drawn at its own size from the top-left corner; resizeBackground swaps in a scaled
            // copy when the window width differs from the panel width.
            g.drawImage(this.backgroundImage, 0, 0, this);
        }
    }
    /**
     * @see #createCredentialsPanel(JTextField, JPasswordField, boolean)
     */
    protected JPanel createCredentialsPanel(JTextField usernameField, JPasswordField passwordField) {
        // Defaults to the first username row.
        return createCredentialsPanel(usernameField, passwordField, true);
    }

    /**
     * Creates the username and password fields and the optional banner above them.
     */
    protected JPanel createCredentialsPanel(JTextField usernameField, JPasswordField passwordField, boolean isFirstUserName) {
        JPanel credentialsPanel = new JPanel();
        credentialsPanel.setOpaque(false);
        credentialsPanel.setLayout(new BoxLayout(credentialsPanel, BoxLayout.Y_AXIS));

        //add demo options panel
        boolean sePanelVisible = this.context.isStoreSettingsVisible();

        // With store settings visible, the first row gets the banner held in optionsPanel, and a
        // second row gets an alternate banner instead.
        if (sePanelVisible) {
            optionsPanel = this.context.createBanner();
            if (isFirstUserName) {
                credentialsPanel.add(optionsPanel);
            } else {
                credentialsPanel.add(this.context.createAltBanner());
            }
        }

        // Each row kind goes to its own field so onTradingModeChanged and setContentVisible can
        // restyle them separately.
        if (isFirstUserName) {
            usernamePanel = createUserNamePanel(usernameField);
            usernamePanel.setBorder(UNDERLINE_BORDER);
            credentialsPanel.add(usernamePanel);
        } else {
            secondUsernamePanel = createUserNamePanel(usernameField);
            secondUsernamePanel.setBorder(UNDERLINE_BORDER);
            credentialsPanel.add(secondUsernamePanel);
        }

        // passwordPanel is overwritten on each call, so it refers to the most recently built
        // password row.
        passwordPanel = createPasswordPanel(passwordField);
        credentialsPanel.add(passwordPanel);

        return credentialsPanel;
    }

    /**
     * Creates a panel for the username.
     */
    protected JPanel createUserNamePanel(JTextField userNameField) {
        // The icon label and the client property linking it to the field are set only on the first
        // call; later calls reuse the same label.
        if (this.usernameIcon == null) {
            this.usernameIcon = new JLabel((Icon) UIManager.get("ModernLoginusernameIcon"));
            userNameField.putClientProperty("userNameField", this.usernameIcon);
        }
        // 10-pixel gap between the icon and the text.
        this.usernameIcon.setBorder(BorderFactory.createEmptyBorder(0,0,0, 10));
        styleTextField(userNameField);
        userNameField.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        // 18 columns set the field's preferred width.
        userNameField.setColumns(18);
        userNameField.setOpaque(false);
        return ComponentUtils.createTransparentBoxPanel(BoxLayout.X_AXIS, this.usernameIcon, userNameField);
    }

    private void styleTextField(final JTextField userNameField) {
        userNameField.putClientProperty("SUPPRESS_FOCUS_EFFECT", true);
        userNameField.setUI((LauncherTextFieldUI) LauncherTextFieldUI.createUI(userNameField));
        // The border is cleared after setUI because installing a text UI delegate can install its
        // own border; the surrounding row border is drawn instead.
        userNameField.setBorder(null);
    }

    /**
     * Creates a panel for the passsword.
     */
    protected JPanel createPasswordPanel(JPasswordField passwordField) {
        if (this.passwordIcon == null) {
            this.passwordIcon = new JLabel((Icon) UIManager.get("ModernLoginpasswordIcon"));
            passwordField.putClientProperty("passwordField", this.passwordIcon);
        }
        this.passwordIcon.setBorder(BorderFactory.createEmptyBorder(0,0,0, 10));
        registerPasswordField(passwordField);
        passwordField.setColumns(12);
        passwordField.setOpaque(false);
        passwordField.setBorder(null);

        // Each password row gets a new caps lock label and icon, replacing the previous ones held
        // in these fields.
        this.capsLockText = this.context.createCapsLockLabel();
        this.capsLockText.setForeground(UIManager.getColor("ModernsecondaryText.foreground"));
        LoginContext.styler().styleLabel(this.capsLockText, getLabelFont());

        Icon capsIcon = (Icon) UIManager.get("ModernLogincaplock");
        this.capsLockIcon = new JLabel(capsIcon);
        this.capsLockIcon.setToolTipText(Messages.translate("Cap_Lock_Warning"));
        // Initial visibility comes from the caps lock state, read once when the row is built.
        this.capsLockIcon.setVisible(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
        // The caps lock listeners show and hide the icon; the warning text goes with it.
        this.capsLockText.setVisible(this.capsLockIcon.isVisible());
        this.capsLockIcon.addComponentListener(new CapsLockTextFollower(this.capsLockText));

        // Row layout: icon, 5-pixel gap, warning text, 5-pixel gap, then the help component from
        // the context.
        this.capsLockPanel = ComponentUtils.createTransparentBoxPanel(
                BoxLayout.X_AXIS,
                this.capsLockIcon,
                Box.createHorizontalStrut(5),
                this.capsLockText,
                Box.createHorizontalStrut(5),
                this.context.getCapsLockHelp());

        JPanel result = ComponentUtils.createTransparentBoxPanel(
                BoxLayout.X_AXIS,
                this.passwordIcon,
                passwordField,
                this.capsLockPanel);
        // The password row always starts with UNDERLINE_BORDER; only username rows are switched to
        // OUTLINE_BORDER later.
        result.setBorder(UNDERLINE_BORDER);

        return result;
    }

    private void registerPasswordField(final JPasswordField passwordField) {
        LoginContext.styler().styleField(passwordField);
    }

    protected Font getLabelFont() {
        // Labels take the login button's font so their text matches it.
        return this.context.getLoginButton().getFont();
    }

    protected JPanel createLoginButtonPanel() {
        JPanel loginButtonPanel = new JPanel(new BorderLayout());
        loginButtonPanel.setOpaque(false);
        JButton loginButton = this.context.getLoginButton();
        loginButton.setForeground(UIManager.getColor("ModernLogin.foreground"));
        this.context.registerComponent(loginButton);
        // BorderLayout.CENTER stretches the context's single login button across the panel width;
        // adding it here moves it out of any earlier parent.
        loginButtonPanel.add(loginButton, BorderLayout.CENTER);
        return loginButtonPanel;
    }

    protected JPanel createMoreButtonPanel() {
        // Creates moreButton, which updateMoreButton, refreshLocale and refreshIcons later
        // dereference; they need this method to have run.
        this.moreButton = new JButton();
        this.moreButton.putClientProperty("JTS_COMPONENT_UI_PROTECTED", true);
        this.moreButton.putClientProperty("SUPPRESS_FOCUS_EFFECT", Boolean.TRUE);
        // Sets the initial text and icon from context.isMoreOptionsShown before the font and
        // styling are applied.
        updateMoreButton();
        this.moreButton.setForeground(UIManager.getColor("ModernsecondaryText.foreground"));
        this.moreButton.setFont(getLabelFont());
        LoginContext.styler().styleButton(this.moreButton);
        this.moreButton.addActionListener(new FormToggleListener(this));
        JPanel moreButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        moreButtonPanel.setOpaque(false);
        moreButtonPanel.add(this.moreButton);
        return moreButtonPanel;
    }

    public JPanel createKeyboardPanel(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(false);
        // Row layout: more-options panel, keyboard toggle button, then an L-unit spacer at the
        // right end.
        JPanel morePanel = createMoreButtonPanel();
        morePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(morePanel);
        this.keyboardButton = new JButton();
        this.keyboardButton.putClientProperty("SUPPRESS_FOCUS_EFFECT", true);
        Icon icon =(Icon) UIManager.get("ModernonScreenKeyboardunselected");
        this.keyboardButton.setIcon(icon);
        // Shows the unselected icon normally and the selected icon on mouse rollover; refreshIcons
        // resets the normal icon after a look-and-feel change.
        this.keyboardButton.setRolloverIcon((Icon) UIManager.get("ModernonScreenKeyboardselected"));
        this.keyboardButton.addActionListener(new PanelVisibilityListener(this));
        LoginContext.styler().styleIconButton(this.keyboardButton);
        this.keyboardButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
        panel.add(this.keyboardButton);
        panel.add(LayoutSpacing.horizontalSpacer(ModernLoginUIConstants.Size.L));
        return panel;
    }

    /**
     * If the window is still centered on the screen, moves it vertically so that it sits in the middle
     * of the space left by the header and the scroll area, or to the top when that space is small.
     */
    private void centerWindow() {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Dimension screenSize = toolkit.getScreenSize(); // get current size of the screen
        final int windowX = (screenSize.width - this.context.getWidth()) / 2;
        int windowY = (screenSize.height - this.context.getHeight()) / 2;

        final Point location = this.context.getLocation();
        // Only a window still at its exact centred position is moved; a window placed anywhere
        // else keeps its location.
        if (location.x != windowX || location.y != windowY) {
            return;
        }

        // Free height is the screen height minus the header's preferred height and the scroll
        // area's height. Halving it leaves equal space above and below. For a 1080-pixel screen, a
        // 100-pixel header and a 600-pixel scroll area, y = 380 / 2 = 190.
        windowY = screenSize.height - this.context.getLoginContainer().getHeaderPanel().getPreferredSize().height - this.context.getLoginContainer().computeScrollHeight();
        windowY = windowY / 2;
        // Any half-gap under MIN_SPLIT_GAP, including a negative one, pins the window to the top.
        // A 768-pixel screen with the same parts gives 68 / 2 = 34, so y becomes 0.
        windowY = windowY < MIN_SPLIT_GAP ? 0 : windowY;

        final int y = windowY;
        if(y<0) {
            return;
        }
        // The move is posted to the event thread; x stays at the centred value.
        SwingUtilities.invokeLater(() ->
                setWindowLocation(windowX,y));
    }

    private void updateMoreButton() {
        // While more options are shown, the button offers to collapse them; otherwise it offers to
        // expand.
        if (this.context.isMoreOptionsShown()) {
            this.moreButton.setText(TagKeys.FEWER_OPTIONS.translate());
            this.moreButton.setIcon((Icon) UIManager.get("ModernMorePanelCollapseIcon"));
        } else {
            this.moreButton.setIcon((Icon) UIManager.get("ModernMorePanelExpandIcon"));
            this.moreButton.setText(TagKeys.MORE_OPTIONS.translate());
        }
        // invalidate lets the next layout pass resize the button to fit the new text.
        this.moreButton.invalidate();
        this.moreButton.repaint();
    }

    protected IconSource getLiveBackground(){
        return (IconSource) UIManager.get("ModernLogindefaultLive.backgroundimage");
    }

    protected IconSource getPaperBackground(){
        return (IconSource) UIManager.get("ModernLogindefaultPaper.backgroundimage");
    }

    /**
     * Updates the background.
     *
     * @param isLiveTradingMode true if is necessary to use the paper mode based background image.
     */
    protected void updateBackground(boolean isLiveTradingMode) {
        // A false flag selects the live background and a true flag the paper background;
        // onTradingModeChanged passes true in live trading.
        if (!isLiveTradingMode) {
            this.backgroundImage = getLiveBackground().getImage();
        } else {
            this.backgroundImage = getPaperBackground().getImage();
        }
        //register in case there is ui change.
        LoginContainerPanel loginContainerPanel = this.context.getLoginContainer();
        // Container parts are registered with the context only once both the container and its
        // form panel exist.
        if(loginContainerPanel!= null && loginContainerPanel.getFormPanel()!= null){
            this.context.registerComponent(loginContainerPanel);
            this.context.registerComponent(loginContainerPanel.getHeaderPanel());
            this.context.registerComponent(loginContainerPanel.getFormPanel());
            this.context.registerComponent(loginContainerPanel.getScrollPane());
        }
        refreshLater();
    }

    public void refreshLater() {
        // Posts a RepackRunnable for this panel to the event thread instead of running it
        // immediately.
        SwingUtilities.invokeLater(new RepackRunnable(this));
    }

    public void onTradingModeChanged() {
        boolean isLiveTrading = this.context.isLiveTrading();
        // Live trading shows the paper background. Username rows get UNDERLINE_BORDER unless the
        // mode adds demo caption fields or the window is in demo mode; in those cases their
        // borders are left as they are.
        if (isLiveTrading) {
            this.context.getTradingModeToggle().setLiveMode(isLiveTrading);
            updateBackground(true);
            if (!this.context.getLoginMode().addDemoCaptionFields()) {
                if (!isDemoMode()) {
                    this.usernamePanel.setBorder(UNDERLINE_BORDER);
                    if (this.secondUsernamePanel != null) {
                        this.secondUsernamePanel.setBorder(UNDERLINE_BORDER);
                    }
                }
            }
        } else {
            this.context.getTradingModeToggle().setLiveMode(isLiveTrading);
            updateBackground(false);
            // When not trading live, the live background is used and every username row gets
            // OUTLINE_BORDER. usernamePanel must already be built here.
            this.usernamePanel.setBorder(OUTLINE_BORDER);
            if (this.secondUsernamePanel != null) {
                this.secondUsernamePanel.setBorder(OUTLINE_BORDER);
            }
        }
        this.context.registerComponent(this.context.getLoginButton());
        this.invalidate();
        this.repaint();
    }

    protected boolean isDemoMode() {
        boolean demoMode = false;

        // Only a LoginWindow context can report demo mode; any other context counts as not demo.
        if (this.context instanceof LoginWindow) {
            demoMode = ((LoginWindow) this.context).isDemoMode();
        }

        if (demoMode) {
            return true;
        }
        return false;
    }

    private void resizeBackground() {
        final Dimension size = this.context.getSize();
        int width=size.width;
        // Rescales only when the window width differs from the panel width and an image is set.
        // For example, a 900-pixel window with a 700-pixel panel gives a 900 by getPanelHeight()
        // image. The old image is flushed first to release its pixel data.
        if (width != getPanelWidth()) {
            if(this.backgroundImage!=null) {
                this.backgroundImage.flush();
                // Uses the same mapping as updateBackground: live trading takes the paper image.
                if (this.context.isLiveTrading()) {
                    // Scales the freshly loaded source image, not the previous scaled copy, so
                    // repeated resizes do not compound.
                    this.backgroundImage = getPaperBackground().getImage().getScaledInstance(width, getPanelHeight(), Image.SCALE_DEFAULT);
                } else {
                    this.backgroundImage = getLiveBackground().getImage().getScaledInstance(width, getPanelHeight(), Image.SCALE_DEFAULT);
                }
            }
            revalidate();
        }else{
            revalidate();
        }
        repaint();
    }

    protected void refreshIcons() {
        if (this.logoLabel != null) {
            // logoLabel is null when the subclass built no logo, so the logo is refreshed only if
            // one exists.
            IconSource iconSource = (IconSource) UIManager.get("ModernIBLogo");
            this.logoLabel.setIcon(iconSource.getIcon());
        }
        // Placeholder labels are created if the rows were never built, so the icon updates below
        // always have a target.
        if (this.passwordIcon == null) {
            this.passwordIcon = new JLabel();
        }
        this.passwordIcon.setIcon( (Icon) UIManager.get("ModernLoginpasswordIcon"));

        if (this.usernameIcon == null) {
            this.usernameIcon = new JLabel();
        }
        this.usernameIcon.setIcon( (Icon) UIManager.get("ModernLoginusernameIcon"));

        if (this.capsLockText != null) {
            this.capsLockText.setForeground(UIManager.getColor("ModernsecondaryText.foreground"));
        }

        if (this.loginPanel != null) {
            // The language selector is emptied and rebuilt through init so its content and styling
            // follow the new locale or look and feel.
            this.loginPanel.removeAll();
            this.loginPanel.init();
            LoginContext.styler().stylePanel(this.loginPanel.getLanguageButton());
            this.loginPanel.getLanguageButton().setForeground(UIManager.getColor("ModernprimaryText.foreground"));
        }
        // From here on, moreButton is dereferenced unconditionally, so createMoreButtonPanel must
        // have run before this method.
        updateMoreButton();
        this.context.clearErrors();
        this.context.getStatusPanel().refreshLater();
        this.context.getTradingModeToggle().refresh();
        this.context.refreshState();
        LoginContext.styler().styleButton(this.moreButton);

        if(this.keyboardButton!=null) {
            this.keyboardButton.setIcon((Icon) UIManager.get("ModernonScreenKeyboardunselected"));
            LoginContext.styler().styleIconButton(this.keyboardButton);
        }
        // capsLockIcon exists only after a password row has been built; without one the method
        // stops here.
        if(this.capsLockIcon == null){
            return;
        }
        this.capsLockIcon.setIcon((Icon) UIManager.get("ModernLogincaplock"));
    }

    private void setWindowLocation(final int x, final int y) {
        this.context.setLocation(x, y);
    }

    // Entry points used by the listeners and runnables that work on this panel.
    static void centerWindowOf(AbstractLoginPanel panel) {
        panel.centerWindow();
    }

    static void updateMoreButtonOf(AbstractLoginPanel panel) {
        panel.updateMoreButton();
    }

    static void resizeBackgroundOf(AbstractLoginPanel panel) {
        panel.resizeBackground();
    }

}
