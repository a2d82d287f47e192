package obtator.jclient;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.ji18n.Messages;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.HelpIconLabel;
import obtator.jtscomponents.plaf.FrameDecorator;
import obtator.jtscomponents.plaf.UiUpdater;
import obtator.jtscomponents.plaf.modern.ModernComponentStyler;
import obtator.jtscomponents.plaf.modern.RootPaneCustomizer;
import obtator.jutils.OptionDialog;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.WebRegionMgr;

/**
 * The login window as its forms, panels and listeners see it: the credential fields, the login
 * button, the trading mode toggle, the "more options" rows and the WAN check of the connection
 * option. The static flag holders gate branches and are null, so the normal branch runs.
 */
public abstract class LoginContext extends ClientFrame {
    private static final Logger log = LogManager.getLogger(LoginContext.class);
    static final RootPaneCustomizer rootPaneCustomizer = createCustomizer();
    /** The BEE entry last chosen in the BEE combo. */
    private static Object selectedValue;
    private final LauncherView view = new LauncherView();
    private final List<JComponent> registeredComponents = new ArrayList<>();
    private final JButton loginButton = new JButton();
    private final TradingModeLabel tradingModeToggle;
    private VirtualKeyboardPanel virtualKeyboard;
    private boolean moreOptionsShown;
    private boolean flagEnabled;
    // the rows of the "more options" form
    private final JLabel titleLabel = new JLabel();
    private final JLabel firstLabel = new JLabel();
    private final JLabel secondRowLabel = new JLabel();
    private final JLabel selectorLabel = new JLabel();
    private final JComboBox<WebRegionMgr.CookbookMode> modeComboBox = new JComboBox<>(WebRegionMgr.CookbookMode.values());
    private final JLabel optionalLabel = new JLabel();
    private final JLabel hintLabel = new JLabel();
    private final JTextPane hintPane = LauncherView.getMainTextPane(this.view);
    private final JLabel capsLockHelp = new HelpIconLabel();
    final JLabel actionLabel = new JLabel();
    final JComponent actionField = LauncherView.getSecondaryTextPane(this.view);
    final JComponent actionExtra = new JLabel();
    // the connection option and its WAN check
    private final JCheckBox connectionCheckBox = new JCheckBox();
    private final JComboBox<Object> connectionCombo = new JComboBox<>(TwsLoginSettings.DEFAULT_CONNECTIONS.toArray());
    private final JLabel wanStatusLabel = LauncherView.getStatusLabel(this.view);
    private final JPanel messagePanel = LauncherView.getPaneHolder(this.view);
    // the BEE entries: "<none>", the saved entries and the editor
    private final JComboBox<String> beeComboBox = new JComboBox<>();
    private final SelectorPanel beeSelector = new SelectorPanel(this);
    private WanLoginTask loginTask;

    protected LoginContext(String title) {
        super(title);
        this.tradingModeToggle = new TradingModeLabel(this, Messages.get("Live_Trading"), Messages.get("Paper_Trading"));
        this.tradingModeToggle.addSelectionListener(this::onTradingModeChanged);
        this.loginButton.addActionListener(new LoginActionListener(this));
        this.modeComboBox.addActionListener(new RegionModeListener(this));
        this.connectionCheckBox.addActionListener(new CheckboxToggleListener(this));
        this.connectionCombo.addActionListener(new OptionActionListener(this));
        this.connectionCombo.setEnabled(false);
        this.wanStatusLabel.setVisible(false);
        this.messagePanel.setOpaque(false);
        this.messagePanel.add(this.wanStatusLabel);
        this.hintPane.setEditable(false);
        this.beeSelector.fillComboBox();
        this.beeComboBox.addActionListener(new ComboSelectListener(this));
    }

    public static String[] flowFlags() {
        return null;
    }

    public static String[] formState() {
        return null;
    }

    public static String[] getStartupArgs() {
        return null;
    }

    public static ModernTheme styler() {
        return ModernTheme.getInstance();
    }

    public static ModernTheme getInstance() {
        return ModernTheme.getInstance();
    }

    public static Logger logger() {
        return log;
    }

    public static void setComponentStyler(ModernComponentStyler styler) {
        ModernTheme.setComponentStyler(styler);
    }

    /** Gives a modern window the background of the current theme. */
    public static RootPaneCustomizer createCustomizer() {
        return container -> {
            if (container instanceof Window) {
                new FrameDecorator().decorate((Window)container);
            }
        };
    }

    // accessors the listeners of this window use

    static void setSelectedValue(Object value) {
        selectedValue = value;
    }

    static Object getSelectedValue() {
        return selectedValue;
    }

    static JComboBox<String> selectionComboBox(LoginContext ctx) {
        return ctx.beeComboBox;
    }

    static SelectorPanel selectionModel(LoginContext ctx) {
        return ctx.beeSelector;
    }

    /** The owner of the window's choosers and message panes. */
    static LauncherView view(LoginContext ctx) {
        return ctx.view;
    }

    static JComponent getContentFor(LoginContext ctx) {
        return ctx.messagePanel;
    }

    static JCheckBox optionCheckBox(LoginContext ctx) {
        return ctx.connectionCheckBox;
    }

    static JComboBox<Object> optionField(LoginContext ctx) {
        return ctx.connectionCombo;
    }

    static JCheckBox connectionCheckBox(LoginContext ctx) {
        return ctx.connectionCheckBox;
    }

    static JComboBox<Object> connectionCombo(LoginContext ctx) {
        return ctx.connectionCombo;
    }

    static JPanel messagePanel(LoginContext ctx) {
        return ctx.messagePanel;
    }

    static JLabel wanStatusLabel(LoginContext ctx) {
        return ctx.wanStatusLabel;
    }

    static LoginContext wanStatusPanel(LoginContext ctx) {
        return ctx;
    }

    static WanLoginTask loginTask(LoginContext ctx) {
        return ctx.loginTask;
    }

    static void setLoginTask(LoginContext ctx, WanLoginTask task) {
        ctx.loginTask = task;
    }

    static WanLoginTask activeWanCheck(LoginContext ctx) {
        return ctx.loginTask;
    }

    /** The message panel shows the WAN status while a check runs. */
    static void prepareWanCheck(LoginContext ctx) {
        ctx.messagePanel.setVisible(true);
        ctx.updateLoginState();
    }

    /** A new connection was chosen: its WAN connectivity is checked before login. */
    static void onOptionAction(LoginContext ctx) {
        if (ctx.connectionCombo.isEnabled()) {
            if (ctx.loginTask != null) {
                ctx.loginTask.clearListener();
            }
            ctx.loginTask = new WanLoginTask(ctx);
        }
    }

    /** Starts over: the check of the chosen connection runs again. */
    static void reset(LoginContext ctx) {
        onOptionAction(ctx);
    }

    static JComboBox<WebRegionMgr.CookbookMode> modeComboBox(LoginContext ctx) {
        return ctx.modeComboBox;
    }

    static void prepareRefresh(LoginContext ctx) {
        UiUpdater.updateComponent(ctx.getContentPane());
    }

    static void afterStateUpdate(LoginContext ctx) {
        ctx.updateLayout();
    }

    public abstract LoginDialogPanel getLoginForm();

    public abstract LoginMode getLoginMode();

    public abstract TwsLoginSettings getLoginSession();

    public abstract LoginContainerPanel getLoginContainer();

    public abstract JComponent getTitleValue();

    public abstract JComponent getTitleSuffix();

    public abstract JComponent getFirstField();

    public abstract JLabel getRowOneLabel();

    public abstract JComponent getRowOneField();

    public abstract JComponent getRowOneExtra();

    public abstract JLabel getRowTwoLabel();

    public abstract JComponent getRowTwoField();

    public abstract JLabel getRowThreeLabel();

    public abstract JComponent getRowThreeField();

    public abstract JComponent getRowThreeExtra();

    public abstract JLabel getFooterLabel();

    public abstract JComponent getFooterField();

    public abstract LoginStatusBar getStatusPanel();

    public abstract JComponent getStatusField();

    protected abstract void onLogin();

    protected abstract void onNoUsernameLoginToDemo();

    protected abstract void onShowAllFields();

    protected abstract void onUseSsl();

    protected abstract void onSelectRegion();

    /** The login settings the region mode is stored in. */
    Object context() {
        return this.getLoginSession();
    }

    protected void onTradingModeChanged() {
        this.updateState();
    }

    /** The panel under the window whose font the form starts from. */
    public JComponent getBaseComponent() {
        return (JComponent)this.getContentPane();
    }

    /** Components restyled together when the theme or the font size changes. */
    public void registerComponent(JComponent component) {
        this.registeredComponents.add(component);
    }

    public void refreshComponents() {
        for (JComponent component : this.registeredComponents) {
            UiUpdater.updateComponent(component);
        }
    }

    /** Shows every field text again, for example after a look and feel change. */
    public void updateFields() {
        this.getLoginForm().refreshLabels();
        this.getLoginForm().updateFieldStates();
    }

    public void refreshView() {
        this.refreshComponents();
        this.updateLayout();
    }

    /** Reads the settings again and shows them, for example after the read-only login changed them. */
    public void reload() {
        this.updateFields();
        this.updateState();
        this.refreshView();
    }

    public void refreshState() {
        this.updateFields();
        this.updateState();
    }

    /** Packs the window again after the given delay in ms. */
    public void schedulePack(int delay) {
        Timer timer = new Timer(delay, e -> this.pack());
        timer.setRepeats(false);
        timer.start();
    }

    public JButton getLoginButton() {
        return this.loginButton;
    }

    public JTextField getUsernameField() {
        return this.getLoginForm().getUserNameField();
    }

    public JLabel getUsernameLabel() {
        return this.getLoginForm().getNameLabel();
    }

    public JPasswordField getPasswordField() {
        return this.getLoginForm().getPasswordField();
    }

    public TradingModeLabel getTradingModeToggle() {
        return this.tradingModeToggle;
    }

    public boolean isLiveTrading() {
        return !this.tradingModeToggle.isSecondSelected();
    }

    /**
     * The trading mode stored in jts.ini: "l" for live, "p" for paper. The classic form chooses it
     * in its combo box, the modern one with the live/paper switch.
     */
    public String getTradingModeCode() {
        Object selected = this.getLoginForm().getTradingModeCombo().getSelectedItem();
        if (!JtsIniSettings.isModernLayout() && selected instanceof AbstractLoginDialog.TradingMode) {
            return ((AbstractLoginDialog.TradingMode)selected).code();
        }
        return this.isLiveTrading() ? AbstractLoginDialog.TradingMode.LIVE.code() : AbstractLoginDialog.TradingMode.PAPER.code();
    }

    public VirtualKeyboardPanel getVirtualKeyboard() {
        if (this.virtualKeyboard == null) {
            this.virtualKeyboard = new VirtualKeyboardPanel();
        }
        return this.virtualKeyboard;
    }

    /** Whether the "more options" part of the modern form is expanded. */
    public boolean isMoreOptionsShown() {
        return this.moreOptionsShown;
    }

    public void setMoreOptionsShown(boolean shown) {
        this.moreOptionsShown = shown;
        // the modern form's options live in the container's scroll area, hidden while collapsed
        if (this.getLoginContainer() != null) {
            this.getLoginContainer().getScrollPane().setVisible(this.isScrollNeeded());
        }
    }

    /** The "more options" scroll area is shown once it is expanded. */
    public boolean isScrollNeeded() {
        return this.moreOptionsShown;
    }

    /** The logo header is left out on small screens, where the form needs the room. */
    public boolean isHeaderHidden() {
        return java.awt.Toolkit.getDefaultToolkit().getScreenSize().height < 700;
    }

    /** The update channel row is shown for updatable installs. */
    public boolean isSecondaryRowShown() {
        return obtator.autoupdate.InstallerType.getInstance().isInstall4jUpdatable();
    }

    public boolean isStoreSettingsVisible() {
        return this.getLoginForm().isDemoSelected();
    }

    public void setFlagEnabled(boolean enabled) {
        this.flagEnabled = enabled;
        this.updateState();
    }

    public boolean isFlagEnabled() {
        return this.flagEnabled;
    }

    /** In the modern form the connection row is shown only while its box is checked. */
    void applySessionOption(boolean enabled) {
        this.getLoginContainer().getFormPanel().setOptionalRowVisible(enabled);
        this.updateLayout();
    }

    /** The button of the secondary action shows the options the user did not see yet. */
    protected void onSecondaryAction() {
        this.setMoreOptionsShown(!this.moreOptionsShown);
        this.updateLayout();
    }

    /** Lays the window out again after parts were shown or hidden. */
    public void updateLayout() {
        this.getContentPane().revalidate();
        this.pack();
        this.repaint();
    }

    public JLabel getTitleLabel() {
        return this.titleLabel;
    }

    public JLabel getFirstLabel() {
        return this.firstLabel;
    }

    public JLabel getSecondRowLabel() {
        return this.secondRowLabel;
    }

    public JComponent getSecondRowField() {
        return ClientFrame.getLocaleCombo(this);
    }

    /** The cookbook mode row. */
    public JComboBox<WebRegionMgr.CookbookMode> getSelectorBox() {
        return this.modeComboBox;
    }

    public JLabel getSelectorLabel() {
        return this.selectorLabel;
    }

    public JComponent getSelectorField() {
        return this.modeComboBox;
    }

    public JCheckBox getSelectionBox() {
        return this.connectionCheckBox;
    }

    public JLabel getOptionalLabel() {
        return this.optionalLabel;
    }

    public JComponent getOptionalField() {
        return this.connectionCombo;
    }

    public JLabel getHintLabel() {
        return this.hintLabel;
    }

    public JTextPane getHintPane() {
        return this.hintPane;
    }

    public JLabel getCapsLockHelp() {
        return this.capsLockHelp;
    }

    public JLabel createCapsLockLabel() {
        JLabel label = new JLabel(Messages.get("Cap_Lock_Warning"));
        this.capsLockHelp.setToolTipText(Messages.get("Cap_Lock_Warning_Tip"));
        return label;
    }

    /** The banner above the credentials that tells a paper or demo login from a live one. */
    public SimulatedTradingBanner createBanner() {
        SimulatedTradingBanner banner = new SimulatedTradingBanner();
        banner.setBannerVisible(!this.isLiveTrading() || this.isDemoMode());
        return banner;
    }

    public JComponent createAltBanner() {
        return this.createBanner();
    }

    /** Clears the error texts of an earlier login attempt. */
    public void clearErrors() {
        this.wanStatusLabel.setVisible(false);
        this.hintLabel.setText("");
    }

    /** Both a user name and a password are needed, unless the user needs no password. */
    public boolean hasMissingCredentials() {
        return StringUtils.isEmpty(this.getLoginForm().getTrimmedUserName()) || this.getPasswordField().isEnabled() && !this.getLoginForm().canLogin();
    }

    public void onMissingCredentials() {
        boolean noName = StringUtils.isEmpty(this.getLoginForm().getTrimmedUserName());
        OptionDialog.create(this, Messages.get(noName ? "No_user_name" : "No_password"), 0, -1, null, false, true).show();
        (noName ? this.getUsernameField() : this.getPasswordField()).requestFocus();
    }

    public void onLongUsername() {
        OptionDialog.create(this, Messages.get("Need_support_of_long_user_names"), 0, -1, null, false, true).show();
        this.getUsernameField().requestFocus();
    }

    /**
     * The Login button is enabled once a user name is typed and the password rule is met, and no
     * WAN check of the chosen connection is pending.
     */
    public void updateState() {
        boolean wanReady = this.loginTask == null || this.loginTask.isReady();
        this.loginButton.setEnabled(wanReady && !StringUtils.isEmpty(this.getLoginForm().getTrimmedUserName()) && (!this.getPasswordField().isEnabled() || this.getLoginForm().canLogin()));
    }

    public void updateLoginState() {
        this.updateState();
    }

    @Override
    public void refresh() {
        this.messagePanel.revalidate();
        this.messagePanel.repaint();
    }
}
