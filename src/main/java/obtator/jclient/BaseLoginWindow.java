package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.autorestart.AutoRestartDescriptor;
import obtator.autoupdate.InstallerType;
import obtator.autoupdate.PreferredChannel;
import obtator.autoupdate.PreferredChannelComboBoxModel;
import obtator.feature.configure.language.LanguageSupport;
import obtator.ji18n.Messages;
import obtator.jauthentication.AuthListener;
import obtator.jclient.login.HostPort;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.RegionChoice;
import obtator.jclient.login.SettingsLocation;
import obtator.jclient.login.SettingsOption;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jconnection.ServerEndpoint;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.FormBuilder;
import obtator.jtscomponents.plaf.FrameDecorator;
import obtator.jtscomponents.plaf.LinkStyles;
import obtator.jtscomponents.plaf.ThemeManager;
import obtator.jutils.StringUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.MiscUrl;

/**
 * The login window without its look: the fields and buttons of the form, the steps that open it,
 * the checks that enable Login, and what is saved to jts.ini when the user logs in. LoginWindow
 * lays it out, classic or modern, and runs the login.
 */
public abstract class BaseLoginWindow extends LoginContext implements LoginHost, LoginDialogView {
    private static final Logger log = LogManager.getLogger(BaseLoginWindow.class);
    protected final ServerEndpoint defaultEndpoint;
    private final LoginSession loginData;
    private final LaunchOptions launchOptions = new LaunchOptions();
    private FrameDecorator decorator;
    private ModernLoginPane modernPane;
    private boolean showAllFields;
    private boolean aborted;
    private boolean loginFinished;
    private final JButton cancelButton = new JButton();
    private final JButton modeSwitchLink = new JButton();
    private final JButton moreFieldsLink = new JButton();
    private final JLabel customerLabel = new JLabel();
    private final JLabel consentLabel = new JLabel();
    private final JRadioButton allowButton = new JRadioButton();
    private final JRadioButton denyButton = new JRadioButton();
    private final JLabel serverLabel = new JLabel();
    private final JTextField serverField = new JTextField(20);
    private final JLabel regionLabel = new JLabel();
    private final JComboBox<RegionChoice> regionField = new JComboBox<>(TwsLoginSettings.ENTRIES.toArray(new RegionChoice[0]));
    private final JLabel localPortLabel = new JLabel();
    private final JTextField localPortField = new JTextField(6);
    private final JLabel settingsDirLabel = new JLabel();
    private final JComboBox<SettingsOption> settingsDirField = new JComboBox<>();
    private final JButton settingsDirButton = new JButton("...");
    private final JLabel updateChannelLabel = new JLabel();
    private final JComboBox<PreferredChannel> updateChannelField = new JComboBox<>(new PreferredChannelComboBoxModel());
    private final JButton updateChannelButton = new JButton();
    private final JCheckBox sslBox = new JCheckBox();
    private final JLabel regionHelp = new obtator.jtscomponents.HelpIconLabel();
    private final JLabel sslLabel = new JLabel();
    private final JCheckBox localSettingsBox = new JCheckBox();
    private final JButton browserButton = new JButton();
    private final LoginStatusBar statusBar = new LoginStatusBar();
    private final JButton noInternetLink = new JButton();
    private final JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JPanel captionPanel = new JPanel(new BorderLayout());
    private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    private final JPanel extraSection = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel connectionSection = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel apiSection = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel sessionSection = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final DocumentListener fieldListener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
            BaseLoginWindow.this.updateButtons();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            BaseLoginWindow.this.updateButtons();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            BaseLoginWindow.this.updateButtons();
        }
    };

    protected BaseLoginWindow(String title, LoginSession loginData) {
        super(title);
        this.loginData = loginData;
        // Communication/Peer is "host:port"; HostPort keeps the host text in its port field
        HostPort peer = new HostPort(JtsIniSettings.getPeer());
        this.defaultEndpoint = peer.getPortNumber() > 0 ? new ServerEndpoint(peer.getPort(), peer.getPortNumber()) : ServerEndpoint.DEFAULT;
        this.modeSwitchLink.setBorderPainted(false);
        this.modeSwitchLink.setContentAreaFilled(false);
        this.modeSwitchLink.addActionListener(new NoUsernameDemoListener(this));
        this.moreFieldsLink.setBorderPainted(false);
        this.moreFieldsLink.setContentAreaFilled(false);
        this.moreFieldsLink.addActionListener(new ShowAllFieldsListener(this));
        this.noInternetLink.setBorderPainted(false);
        this.noInternetLink.setContentAreaFilled(false);
        this.noInternetLink.addActionListener(new NoInternetListener(this));
        this.allowButton.addActionListener(e -> this.onModeSelectionChanged());
        this.denyButton.addActionListener(e -> this.onModeSelectionChanged());
        this.regionField.addActionListener(new SelectRegionListener(this));
        this.sslBox.addActionListener(new UseSslListener(this));
        this.localSettingsBox.addActionListener(e -> this.updateButtons());
        this.localPortField.getDocument().addDocumentListener(new DocumentChangeListener2(this));
        this.settingsDirField.setRenderer(new CellRendererWrapper(this, this.settingsDirField.getRenderer()));
        // the folders the start found (PropertyHelper.applyOptions), with the one jts.ini chose selected
        SettingsOption[] folders = AppSettings.getStore() == null ? null : AppSettings.getStore().getSettingsFolders();
        for (SettingsOption option : folders != null ? folders : SettingsLocation.getAll(null)) {
            this.settingsDirField.addItem(option);
            if (option.isSelected()) {
                this.settingsDirField.setSelectedItem(option);
            }
        }
        this.settingsDirField.addActionListener(new DirSelectedListener(this));
        DirectoryDialog settingsDirDialog = new DirectoryDialog(LoginContext.view(this), this.settingsDirField, this.settingsDirLabel);
        this.settingsDirButton.addActionListener(e -> DirectoryDialog.openDirectory(settingsDirDialog));
        this.updateChannelButton.addActionListener(new RestartActionListener(this));
        this.browserButton.addActionListener(new BrowserLocateListener(this));
        this.addPropertyChangeListener("locale", new PropertyChangeHandler(this));
        this.headerPanel.add(new JLabel(DefaultIcons.APP.getIcon()));
        this.footerPanel.add(this.moreFieldsLink);
        this.syncColumnWidths(this.serverLabel, this.serverField);
    }

    public void setDecorator(FrameDecorator decorator) {
        this.decorator = decorator;
    }

    /**
     * Builds the content, packs and centres the window and shows it. The startup work that needs a
     * visible window runs after it.
     */
    public void open(boolean sslRequested) {
        if (this.decorator != null) {
            this.decorator.decorate(this);
        }
        if (sslRequested) {
            this.sslBox.setSelected(true);
        }
        this.initLoginState(this.loginData);
        // The buttons are set up first: the modern content takes the Login button into its own panel.
        this.initCancelButton();
        this.buildContent();
        this.finishInit();
        this.updateTexts();
        this.updateButtons();
        this.pack();
        this.centerWindow();
        boolean wasVisible = this.isVisible();
        this.setVisible(true);
        this.onWindowShown(wasVisible);
    }

    /** The form starts with the saved settings of this launch. */
    protected void initLoginState(LoginSession loginData) {
        this.getLoginForm().addListeners(new LoginEnabledListener(this));
        this.getLoginForm().setupTradingModes(this::onTradingModeChanged);
        String mode = LoginSupport.getTradingMode() != null ? LoginSupport.getTradingMode() : JtsIniSettings.tradingModeOf(JtsIniSettings.currentSection());
        this.getTradingModeToggle().setLiveMode(!JtsIniSettings.paperTradingMode.equals(mode));
        this.serverField.setText(this.defaultEndpoint.getHost());
        this.localPortField.setText(this.defaultEndpoint.getLocalPort() > 0 ? String.valueOf(this.defaultEndpoint.getLocalPort()) : "");
        if (loginData != null && StringUtils.isNotEmpty(loginData.getUser())) {
            this.getUsernameField().setText(loginData.getUser());
        }
        this.getLoginForm().updateFieldStates();
    }

    /** Lays out the content; LoginWindow adds the rows of its look. */
    protected void buildContent() {
        this.statusBar.setReady(false);
    }

    protected void initCancelButton() {
        this.cancelButton.addActionListener(new CancelActionListener(this));
        this.buttonPanel.removeAll();
        this.buttonPanel.add(this.getLoginButton());
        this.buttonPanel.add(this.cancelButton);
        this.getRootPane().setDefaultButton(this.getLoginButton());
    }

    protected void finishInit() {
        this.updateSections();
    }

    protected void centerWindow() {
        this.setLocationRelativeTo(null);
    }

    protected void onWindowShown(boolean wasVisible) {
        this.updateState();
    }

    /** After the window is shown: the focus goes to the first empty field. */
    @Override
    protected void onStartup() {
        JComponent first = StringUtils.isEmpty(this.getLoginForm().getTrimmedUserName()) ? this.getUsernameField() : this.getPasswordField();
        first.requestFocusInWindow();
        if (JtsIniSettings.isModernUi() && this.modernPane != null) {
            this.onContentChanged(this.isDemoLoginAllowed());
        }
    }

    protected void onContentChanged(boolean demoAvailable) {
        this.updateButtons();
    }

    protected void installModernPane(ModernLoginPane pane) {
        this.modernPane = pane;
    }

    @Override
    public ModernLoginPane getLoginPanel() {
        return this.modernPane;
    }

    @Override
    public LoginContainerPanel getLoginContainer() {
        return this.modernPane;
    }

    @Override
    public LoginMode getLoginMode() {
        return JtsIniSettings.isDemoMode() && !this.getLoginForm().isAccountLoginShown() ? LoginMode.DEMO : LoginMode.ACCOUNT;
    }

    public LaunchOptions getLaunchOptions() {
        return this.launchOptions;
    }

    // the login

    /** Presses Login, which checks the fields before the login starts. */
    protected void submitLogin() {
        if (this.getLoginButton().isEnabled()) {
            this.getLoginButton().doClick();
        }
    }

    protected String getLoginButtonText() {
        return "Login";
    }

    protected void updateLoginButtonText() {
        this.getLoginButton().setText(Messages.get(this.getLoginButtonText()));
    }

    protected void updateTitle() {
        this.setTitle(Messages.get(this.getLoginForm().isDemoSelected() ? "Demo_Login" : "Login"));
    }

    /** A demo user name logs in with the built-in demo password. */
    boolean usesDemoPassword() {
        return LoginSession.isDemoUsername(this.getUsernameField().getText());
    }

    protected void updateButtons() {
        this.updateState();
    }

    protected void updateFieldStates() {
        this.getLoginForm().updateFieldStates();
    }

    @Override
    protected void validateInput() {
        this.updateButtons();
    }

    @Override
    public void refreshLayout() {
        this.getContentPane().revalidate();
        this.pack();
        this.repaint();
    }

    protected DocumentListener getFieldListener() {
        return this.fieldListener;
    }

    protected void onModeSelectionChanged() {
        this.updateButtons();
    }

    protected void onLoginEnabledChanged(boolean loginEnabled) {
        this.getLoginButton().setEnabled(loginEnabled);
        this.getUsernameField().setEnabled(loginEnabled);
        this.getPasswordField().setEnabled(loginEnabled && !this.usesDemoPassword());
        this.statusBar.setReady(loginEnabled);
    }

    void updateStoreSettingsPanel() {
        this.updateFieldStates();
    }

    public boolean isAborted() {
        return this.aborted;
    }

    protected void setLoginFinished(boolean finished) {
        this.loginFinished = finished;
        if (finished) {
            this.aborted = false;
        }
    }

    public boolean isLoginFinished() {
        return this.loginFinished;
    }

    /** Cancel during a login aborts it; otherwise it closes the window. */
    @Override
    protected void onCancel() {
        if (!this.getLoginButton().isEnabled() && !this.loginFinished) {
            this.aborted = true;
        }
        super.onCancel();
    }

    protected void connectToHost(boolean useAdvancedOptions, ServerEndpoint endpoint) {
        log.info("connect to {}", endpoint);
    }

    /** The endpoint typed in the advanced options, when there is one. */
    protected ServerEndpoint getAdvancedEndpoint() {
        String host = this.serverField.getText().trim();
        if (host.isEmpty()) {
            return null;
        }
        return new ServerEndpoint(HostPort.parseInt(this.localPortField.getText().trim(), "local port"), host, this.defaultEndpoint.getPort());
    }

    @Override
    protected void onSelectRegion() {
        Object region = this.regionField.getSelectedItem();
        if (region != null) {
            JtsIniSettings.setValueInFile("Communication", JtsIniSettings.regionKey, region.toString());
        }
        this.connectToHost(this.isShowAllFields(), this.getAdvancedEndpoint());
    }

    // what is saved when the user logs in

    /** The user name is remembered with its settings directory, so it is offered next time. */
    protected void saveUsername() {
        String user = this.getLoginForm().getTrimmedUserName();
        if (StringUtils.isNotEmpty(user) && !LoginSession.isDemoUsername(user)) {
            JtsIniSettings.setUserDirectory(user, LoginLauncher.getUserDirName(user));
        }
    }

    /** The password is kept for this session only when the settings allow saving it. */
    protected void savePassword() {
        if (this.getLoginSession().isSavePassword()) {
            this.getLoginSession().setPassword(this.getLoginForm().getPasswordText());
        }
    }

    /** Logon/tradingMode: "l" for live, "p" for paper. */
    protected void saveTradingMode() {
        JtsIniSettings.setStringValue(JtsIniSettings.currentSection(), this.getTradingModeCode());
    }

    protected void saveConnectionOptions() {
        JtsIniSettings.setUseSsl(this.sslBox.isSelected());
        this.connectToHost(this.isShowAllFields(), this.getAdvancedEndpoint());
    }

    /** The advanced fields: local port and settings directory. */
    protected void saveFieldValues() {
        String localPort = this.localPortField.getText().trim();
        if (!localPort.isEmpty()) {
            JtsIniSettings.setValueInFile("Communication", JtsIniSettings.localPortKey, localPort);
        }
        Object dir = this.settingsDirField.getSelectedItem();
        if (dir instanceof SettingsOption && this.isShowAllFields()) {
            JtsIniSettings.setSettingsDir(((SettingsOption)dir).getPath());
        }
    }

    // the sections of the classic form

    public boolean isShowAllFields() {
        return this.showAllFields;
    }

    @Override
    protected void onShowAllFields() {
        this.showAllFields = !this.showAllFields;
        if (JtsIniSettings.isModernUi()) {
            this.setAdvancedVisible(this.showAllFields);
        } else {
            this.getContentPane().removeAll();
            this.buildContent();
            this.updateTexts();
            this.pack();
        }
    }

    protected void setAdvancedVisible(boolean value) {
        this.updateAdvancedState(value);
    }

    protected void updateAdvancedState(boolean shown) {
        this.setMoreOptionsShown(shown);
        this.moreFieldsLink.setText((shown ? TagKeys.FEWER_OPTIONS : TagKeys.MORE_OPTIONS).translate());
    }

    protected boolean hasHeaderAndFooter() {
        return !JtsIniSettings.isModernUi();
    }

    protected boolean hasServerField() {
        return this.showAllFields;
    }

    /** The language row, when locales.jar offers more than one language. */
    protected boolean hasExtraSection() {
        return LanguageSupport.getSupportedLocales().length > 1;
    }

    protected void addExtraSection(JPanel content) {
        this.extraSection.removeAll();
        this.extraSection.add(this.getSecondRowLabel());
        this.extraSection.add(ClientFrame.getLocaleCombo(this));
        content.add(this.extraSection);
    }

    /** The connection option and its WAN check. */
    protected void addConnectionSection(JPanel content) {
        this.connectionSection.removeAll();
        this.connectionSection.add(this.getSelectionBox());
        this.connectionSection.add(this.getOptionalField());
        this.connectionSection.add(LoginContext.messagePanel(this));
        content.add(this.connectionSection);
    }

    /** The browser the links open in. */
    protected void addApiSection(JPanel content) {
        this.apiSection.removeAll();
        this.apiSection.add(this.browserButton);
        this.apiSection.add(ClientFrame.getEnableCheck(this));
        content.add(this.apiSection);
    }

    protected void addSessionSection(JPanel content) {
        this.sessionSection.removeAll();
        this.sessionSection.add(this.getSelectorLabel());
        this.sessionSection.add(this.getSelectorField());
        this.sessionSection.add(this.localSettingsBox);
        this.sessionSection.add(LoginContext.selectionComboBox(this));
        content.add(this.sessionSection);
    }

    protected void addStatusSection(JPanel content) {
        JPanel status = new JPanel(new BorderLayout());
        status.add(this.statusBar, BorderLayout.CENTER);
        status.add(this.noInternetLink, BorderLayout.EAST);
        content.add(status);
    }

    protected void updateSections() {
        this.extraSection.setVisible(this.showAllFields);
        this.connectionSection.setVisible(this.showAllFields);
        this.apiSection.setVisible(this.showAllFields);
        this.sessionSection.setVisible(this.showAllFields);
    }

    /** The caption rows above the user name: the update channel row when it is shown. */
    protected void addHeaderRows(FormBuilder builder) {
        if (this.isSecondaryRowShown() && this.showAllFields) {
            builder.addRow(this.getTitleLabel(), this.updateChannelField, new JLabel());
        }
    }

    protected void addCheckBoxRow(FormBuilder builder, JCheckBox box, JLabel tip) {
        JPanel row = new JPanel();
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
        row.setOpaque(false);
        row.add(box);
        row.add(tip);
        builder.addRow(new JLabel(), row, new JLabel());
    }

    protected JComponent createSpacer() {
        JLabel spacer = new JLabel(" ");
        spacer.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        return spacer;
    }

    // demo

    /** A demo login is offered when the gateway's misc URLs name demo accounts. */
    protected boolean isDemoLoginAllowed() {
        return MiscUrl.isEmailDemo() || MiscUrl.isAdditionalDemoEnabled();
    }

    /** In demo mode the user may switch to the account login and back. */
    protected boolean isDemoSwitchAvailable() {
        return JtsIniSettings.isDemoMode();
    }

    protected boolean isSslDefault() {
        return Boolean.parseBoolean(JtsIniSettings.getString("Logon", JtsIniSettings.useSslKey, "false"));
    }

    // texts

    @Override
    protected void updateTexts() {
        super.updateTexts();
        this.updateLoginButtonText();
        this.modeSwitchLink.setText(Messages.get("Try_demo"));
        LinkStyles.apply(this.modeSwitchLink);
        LinkStyles.apply(this.moreFieldsLink);
        LinkStyles.apply(this.noInternetLink);
        this.updateAdvancedState(this.showAllFields);
        this.consentLabel.setText(Messages.get("GDPR_Question"));
        this.allowButton.setText(Messages.get("Allow"));
        this.denyButton.setText(Messages.get("Deny"));
        this.serverLabel.setText(Messages.get("Server"));
        this.regionLabel.setText(Messages.get("Region"));
        this.localPortLabel.setText(Messages.get("Local_Port"));
        this.settingsDirLabel.setText(Messages.get("Settings_Directory"));
        this.updateChannelLabel.setText(Messages.get("Preferred_Channel"));
        this.updateChannelButton.setText(Messages.get("Apply_Restart"));
        this.getTitleLabel().setText(Messages.get("Preferred_Channel"));
        this.sslLabel.setText(Messages.get("SSL"));
        this.localSettingsBox.setText(Messages.get("Use_local_settings"));
        this.browserButton.setText(Messages.get("Browser"));
        this.noInternetLink.setText(Messages.get("No_Internet_Connectivity"));
        this.getSecondRowLabel().setText(Messages.get("Language"));
        this.getSelectorLabel().setText(Messages.get("Cookbook_Mode"));
        this.getOptionalLabel().setText(Messages.get("Connection"));
        this.getSelectionBox().setText(Messages.get("Use_connection"));
        this.getFirstLabel().setText(Messages.get("Server"));
        this.getLoginForm().refreshLabels();
        this.updateTitle();
    }

    // the settings directory

    /** Opens the folder in the desktop's file browser. */
    protected void openSettingsDirectory(File dir) {
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(dir);
            }
        } catch (IOException | UnsupportedOperationException e) {
            log.warn("Cannot open {}: {}", dir, e.getMessage());
        }
    }

    @Override
    protected PreferredChannel getJvmArgs() {
        return (PreferredChannel)this.updateChannelField.getSelectedItem();
    }

    static String getThemeName() {
        return ThemeManager.getCurrentThemeName();
    }

    public boolean isDarkTheme() {
        return "dark".equals(getThemeName());
    }

    public boolean isLightTheme() {
        return "light".equals(getThemeName());
    }

    // the form as the login controller sees it (LoginDialogView)

    @Override
    public Window getWindow() {
        return this;
    }

    @Override
    public void clearFields() {
        this.getPasswordField().setText("");
        this.getLoginForm().rememberPassword();
    }

    /** Re-arms the form: false while a login runs, true when the user may type again. */
    @Override
    public void setInputEnabled(boolean inputEnabled) {
        this.getUsernameField().setEditable(inputEnabled);
        this.getPasswordField().setEditable(inputEnabled);
        this.onLoginEnabledChanged(inputEnabled);
    }

    @Override
    public boolean isValidInput() {
        return !this.hasMissingCredentials();
    }

    @Override
    public void submit() {
        this.getStatusPanel().setText(Messages.get("Connecting"));
    }

    @Override
    public void setStatusMessage(String message) {
        this.getStatusPanel().setText(message);
    }

    /** Runs the work off the event thread, so the window stays responsive. */
    @Override
    public void runAsync(Runnable task) {
        Thread worker = new Thread(task, "LoginWindow-async");
        worker.setDaemon(true);
        worker.start();
    }

    /** After a failed login: the typed password comes back and the form can be used again. */
    @Override
    public void reset() {
        this.getLoginForm().restorePassword();
        this.setInputEnabled(true);
        this.setEnabled(true);
    }

    /** A login name of the form user@host names a BEE user. */
    public BeeUser getBeeUser() {
        String name = this.getLoginForm().getTrimmedUserName();
        return BeeUser.isValid(name) ? new BeeUser(name) : null;
    }

    // the components

    public JButton getCancelButton() {
        return this.cancelButton;
    }

    public JButton getModeSwitchLink() {
        return this.modeSwitchLink;
    }

    public JLabel getCustomerLabel() {
        return this.customerLabel;
    }

    public JLabel getConsentLabel() {
        return this.consentLabel;
    }

    public JRadioButton getAllowButton() {
        return this.allowButton;
    }

    public JRadioButton getDenyButton() {
        return this.denyButton;
    }

    public JLabel getServerLabel() {
        return this.serverLabel;
    }

    public JTextField getServerField() {
        return this.serverField;
    }

    public JComponent getFirstField() {
        return this.serverField;
    }

    public JLabel getRegionLabel() {
        return this.regionLabel;
    }

    public JComboBox<RegionChoice> getRegionField() {
        return this.regionField;
    }

    public JLabel getLocalPortLabel() {
        return this.localPortLabel;
    }

    public JTextField getLocalPortField() {
        return this.localPortField;
    }

    public JLabel getSettingsDirLabel() {
        return this.settingsDirLabel;
    }

    public JComboBox<SettingsOption> getSettingsDirField() {
        return this.settingsDirField;
    }

    public JButton getSettingsDirButton() {
        return this.settingsDirButton;
    }

    public JLabel getUpdateChannelLabel() {
        return this.updateChannelLabel;
    }

    public JComboBox<PreferredChannel> getUpdateChannelField() {
        return this.updateChannelField;
    }

    public JButton getUpdateChannelButton() {
        return this.updateChannelButton;
    }

    public JComponent getTitleValue() {
        return this.updateChannelField;
    }

    public JComponent getTitleSuffix() {
        return this.updateChannelButton;
    }

    public JLabel getRowOneLabel() {
        return this.settingsDirLabel;
    }

    public JComponent getRowOneField() {
        return this.settingsDirField;
    }

    public JComponent getRowOneExtra() {
        return this.settingsDirButton;
    }

    public JLabel getRowTwoLabel() {
        return this.localPortLabel;
    }

    public JComponent getRowTwoField() {
        return this.localPortField;
    }

    public JLabel getRowThreeLabel() {
        return this.regionLabel;
    }

    public JComponent getRowThreeField() {
        return this.regionField;
    }

    public JComponent getRowThreeExtra() {
        return this.regionHelp;
    }

    public JLabel getFooterLabel() {
        return this.sslLabel;
    }

    public JComponent getFooterField() {
        return this.sslBox;
    }

    public JLabel getTradingModeLabel() {
        return this.getLoginForm().getTradingModeLabel();
    }

    public JComboBox<AbstractLoginDialog.TradingMode> getTradingModeField() {
        return this.getLoginForm().getTradingModeCombo();
    }

    public JCheckBox getSslBox() {
        return this.sslBox;
    }

    public JLabel getSslLabel() {
        return this.sslLabel;
    }

    public JCheckBox getLocalSettingsBox() {
        return this.localSettingsBox;
    }

    public LoginStatusBar getStatusPanel() {
        return this.statusBar;
    }

    public JComponent getStatusField() {
        return this.noInternetLink;
    }

    public JPanel getHeaderPanel() {
        return this.headerPanel;
    }

    public JPanel getFooterPanel() {
        return this.footerPanel;
    }

    public JPanel getCaptionPanel() {
        return this.captionPanel;
    }

    public JPanel getButtonPanel() {
        return this.buttonPanel;
    }

    /** What this launch was started with: the settings directory and the restart it continues. */
    public static class LaunchOptions {
        private final long startTime = System.currentTimeMillis();

        /** A settings directory given in jts.ini overrides the per-user one. */
        public boolean isSettingsDirOverridden() {
            return JtsIniSettings.getString("Communication", JtsIniSettings.settingsDirKey, null) != null;
        }

        private AutoRestartDescriptor getRestart() {
            TwsLoginSettings settings = LoginLauncher.getSession() == null ? null : LoginLauncher.getSession().getContextInfo();
            return settings == null ? null : settings.getAutoRestartDescriptor();
        }

        /** The session token an automatic restart logs in again with. */
        public AuthListener getRestartToken() {
            AutoRestartDescriptor restart = this.getRestart();
            return restart == null ? null : restart.getSessionToken();
        }

        public long getRestartTime() {
            return this.startTime;
        }

        /** The trading mode the restart was in, else the saved one. */
        public String getLoginPreference() {
            AutoRestartDescriptor restart = this.getRestart();
            if (restart != null) {
                return restart.isPaperMode() ? JtsIniSettings.paperTradingMode : JtsIniSettings.liveTradingMode;
            }
            return JtsIniSettings.tradingModeOf(JtsIniSettings.currentSection());
        }
    }
}
