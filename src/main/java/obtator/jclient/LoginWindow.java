/*
 * Runs the Swing login window. It builds either the modern pane or a classic vertical form, keeps
 * the "store settings on server" checkbox and the demo consent (allow/deny) pair in step with the
 * typed user name, and turns a login click into a LoginSession. onLogin gathers credentials and
 * consent and hands a ControllerAttachTask to LoginLauncher.requestMiscUrls. proceedLogin, reached
 * through accessProceedLogin, then saves the form fields and starts connection validation through
 * the controller. The package-level static access methods give helper listeners and tasks reach
 * into private state. The storeToggleLocked and storeToggleUpdating flags coordinate programmatic
 * changes to the checkbox with those helpers.
 */
package obtator.jclient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.search.recorder.RecordableWindow;
import jclient.SystemProperties;
import trader.common.WindowOwner;
import obtator.ScaleFactors;
import obtator.autorestart.AutoRestart;
import obtator.autoupdate.AutoUpdateChecker;
import obtator.autoupdate.InstallerType;
import obtator.feature.welcome.WelcomeScreen;
import obtator.ji18n.Messages;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.SettingsDirectory;
import obtator.jclient.login.SettingsLocation;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jconnection.ConnectionHandle;
import obtator.jconnection.ConnectionRegistry;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.ServerEndpoint;
import obtator.jconnection.validate.NetworkMonitor;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.FormBuilder;
import obtator.jtscomponents.FormTheme;
import obtator.jtscomponents.HelpIconLabel;
import obtator.jtscomponents.ThemedWindow;
import obtator.jtscomponents.html.HtmlUtils;
import obtator.jtscomponents.plaf.LinkStyles;
import obtator.jutils.OptionDialog;
import obtator.jutils.StreamUtils;
import obtator.jutils.StringUtils;
import obtator.jutils.SystemInfo;
import obtator.jutils.inputmethod.IndicatorInputMethod;
import obtator.jutils.thread.Task;
import obtator.trader.common.ButtonDecorator;
import obtator.trader.common.ComponentUtils;
import obtator.trader.common.DefaultIcons;
import obtator.trader.common.tag.TagKeys;
import obtator.trader.common.url.AdditionalDemoUser;
import obtator.trader.common.url.MiscUrl;
import obtator.trader.common.url.RegionRegistry;
import obtator.trader.common.url.UrlRegion;

/**
 * Login window that acts as its own LoginHost and WindowOwner. asWindow returns this, so callers
 * of the host interface get the same frame the user sees.
 */
public class LoginWindow extends BaseLoginWindow implements RecordableWindow, ThemedWindow, LoginHost, WindowOwner {
   private static final Logger log = LogManager.getLogger(LoginWindow.class);
   /**
    * Base point size of the demo caption before scaling. updateDemoCaption multiplies it by the UI
    * scale and truncates, so a scale of 1.5 gives 16.
    */
   private static final int captionFontScale = 11;
   private static final int iconGap = 10;
   private static final int labelGap = 10;
   /**
    * Bright red used to flag an unanswered consent question on the "dark" theme. Every other theme
    * name gets the darker red below.
    */
   private static final Color darkThemeTextColor = new Color(255, 50, 50);
   private static final Color lightThemeTextColor = new Color(160, 0, 0);
   /**
    * Same name as the system property read in setStoreSettingsSelected. Setting that property to
    * true keeps the store-settings box unselected.
    */
   public static final String storeSettingsUnselectKey = "storeSettingsUnselect";
   /**
    * Its enabled and selected state is recomputed by updateStoreSettingsState whenever the user
    * name, the network state or the login-enabled state changes.
    */
   private final JCheckBox storeSettingsBox = new JCheckBox();
   private final JCheckBox migrateSettingsBox = new JCheckBox();
   private final JLabel storeSettingsTipLabel = new HelpIconLabel();
   private final JLabel migrateSettingsTipLabel = new HelpIconLabel();
   private final JLabel capsLockWarningLabel;
   private final JLabel demoCaptionLabel;
   private final JPanel storeSettingsPanel;
   /**
    * Holds the allow and deny buttons so at most one is selected. clearSelection returns the
    * question to the unanswered state that onLogin rejects for demo logins.
    */
   private final ButtonGroup modeGroup;
   private final JPanel fieldsPanel;
   private final LoginDialogPanel loginForm;
   /**
    * A ReadOnlyAppController built from this window. Its gateway side is handed to the login
    * session in the constructor, and it later prepares the session connection and receives the
    * validator.
    */
   private final Authenticator connectionManager;
   final TwsLoginSettings loginSession;
   /**
    * Added in the constructor and removed in onLoginSuccess, so it only listens while the login is
    * still pending.
    */
   private final WindowAdapter windowFocusListener;
   /**
    * Registered on the application-wide keyboard focus manager, and only in the modern UI.
    */
   private final KeyEventDispatcher keyEventDispatcher;
   /**
    * Set by exitSession and run once in onWindowClosed, just before the JVM exits.
    */
   private Runnable exitCallback;
   /**
    * While true, setStoreSettingsSelected ignores every request, so the checkbox keeps whatever
    * state it has. Helpers flip it through accessSetStoreToggleLocked.
    */
   private boolean storeToggleLocked;
   /**
    * True only while setStoreSettingsSelected is inside setSelected. Listeners reading it through
    * accessStoreToggleUpdating can tell code-driven changes apart from user clicks.
    */
   private boolean storeToggleUpdating;
   /**
    * Stays null when NetworkMonitor does not allow a connection for the session. Otherwise it is
    * replaced, and the old one destroyed, on every login attempt.
    */
   private NetworkMonitor connectionValidator;
   /**
    * Assigned only by buildContent in the modern UI, and stays null in the classic layout.
    */
   private ModernLoginPane contentHolder;

   @Override
   public TwsLoginSettings getLoginSession() {
      return this.loginSession;
   }

   @Override
   public LoginDialogPanel getLoginForm() {
      return this.loginForm;
   }

   @Override
   public boolean isStoreSettingsSelected() {
      return this.storeSettingsBox.isSelected();
   }

   @Override
   public boolean isMigrateSettingsSelected() {
      return this.migrateSettingsBox.isSelected();
   }

   @Override
   public Window asWindow() {
      return this;
   }

   /**
    * This window always reports demo logins as allowed, whatever the current session holds.
    */
   @Override
   public boolean isDemoAllowed() {
      return true;
   }

   protected JCheckBox getStoreSettingsBox() {
      return this.storeSettingsBox;
   }

   protected JLabel getStoreSettingsTipLabel() {
      return this.storeSettingsTipLabel;
   }

   protected JCheckBox getMigrateSettingsBox() {
      return this.migrateSettingsBox;
   }

   protected JLabel getMigrateSettingsTipLabel() {
      return this.migrateSettingsTipLabel;
   }

   protected JPanel getStoreSettingsPanel() {
      return this.storeSettingsPanel;
   }

   protected JPanel getFieldsPanel() {
      return this.fieldsPanel;
   }

   /**
    * The field order matters here. modeGroup must exist before createStoreSettingsPanel adds the
    * consent buttons to it, and loginSession must be set before its link entries feed the form.
    * The form panel must exist before both settings panels pull components from it.
    */
   public LoginWindow(TwsLoginSettings loginSession, LoginSession loginData) {
      super("", loginData);
      this.capsLockWarningLabel = new JLabel(Messages.get("Cap_Lock_Warning"));
      this.demoCaptionLabel = new JLabel();
      this.modeGroup = new ButtonGroup();
      this.windowFocusListener = new FocusRobotListener(this);
      this.keyEventDispatcher = new CapsLockKeyDispatcher(this);
      this.loginSession = loginSession;
      this.loginForm = new LoginDialogPanel(loginSession.getLinkEntries(), new LoginSuccessListener(this), new LoginFormValidator(this));
      this.storeSettingsPanel = this.createStoreSettingsPanel();
      this.fieldsPanel = this.createTradingSettingsPanel();
      // The controller is created after the form and panels are built. Its gateway side is then
      // pushed into the session, so the session can authenticate through it.
      this.connectionManager = new ReadOnlyAppController(this, loginData);
      loginSession.setAuthenticator(this.connectionManager.getGatewaySide());
      // The caps lock warning starts hidden with its icon already set. Other code only has to
      // toggle its visibility.
      this.capsLockWarningLabel.setVisible(false);
      this.capsLockWarningLabel.setIcon(DefaultIcons.WARNING.getIcon());
      this.setIconImage(DefaultIcons.APP.getImage());
      this.addWindowFocusListener(this.windowFocusListener);
      // Only the modern UI gets the optional root pane customizer and the global key dispatcher.
      // The classic layout instead attaches a key release listener in buildContent.
      if (JtsIniSettings.isModernUi()) {
         if (rootPaneCustomizer != null) {
            rootPaneCustomizer.customize(this);
         }
         KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this.keyEventDispatcher);
      }

   }

   @Override
   protected void onContentChanged(boolean demoAvailable) {
      // Forwards demo availability to the modern pane's mode switch. contentHolder is set by
      // buildContent in the modern UI.
      this.contentHolder.getModeSwitch().setDemoAvailable(demoAvailable);
   }

   private Color getTextColor() {
      // Picks the label foreground from a different UIManager key depending on the UI style. The
      // consent label and the modern consent buttons share it.
      return JtsIniSettings.isModernUi() ? UIManager.getColor("ModernLaucherText.foreground") : UIManager.getColor("JLabel.foreground");
   }

   private Color getThemeTextColor() {
      // Only an exact "dark" theme name selects the brighter red. Any other name, including null,
      // gets the darker one.
      return "dark".equals(getThemeName()) ? darkThemeTextColor : lightThemeTextColor;
   }

   @Override
   protected void centerWindow() {
      StringUtils.centerOnScreen(this);
   }

   @Override
   protected void finishInit() {
      // The store box is set up first, then the form's field listener is added. The user name
      // field gets a KeyTypedListener only when no settings directory is given on the command line
      // and the ini file has no SettingsDir entry.
      super.finishInit();
      this.initStoreSettingsBox();
      this.getLoginForm().addFieldListener(this.getFieldListener());
      if (!SettingsDirectory.isSpecified() && !hasSettingsDir()) {
         this.getLoginForm().getUserNameField().addKeyListener(new KeyTypedListener(this));
      }

   }

   @Override
   protected void initCancelButton() {
      // The base class creates the cancel button. The form receives it only afterwards, so the
      // call must follow super.
      super.initCancelButton();
      this.loginForm.setCancelButton(this.getCancelButton());
   }

   @Override
   public void onWindowShown(boolean wasVisible) {
      super.onWindowShown(wasVisible);
      // At any scale other than 1.0 the window is hidden, its current components are scaled, and
      // the content is thrown away and rebuilt. It is then packed and recentred before being shown
      // again. At scale 1.0 nothing is rebuilt. In both cases InitRunnable is queued to run later.
      if (ScaleFactors.getScale() != 1.0F) {
         this.setVisible(false);
         ScaleFactors.scaleComponents(this.getContentPane());
         this.getContentPane().removeAll();
         this.buildContent();
         this.pack();
         this.centerWindow();
         this.setVisible(true);
      }

      log.info("Basic init done. Login window shown");
      StringUtils.runLater(new InitRunnable(this));
   }

   @Override
   protected void initLoginState(LoginSession loginData) {
      // After the base restores the saved login, the store box is evaluated once. A document
      // listener on the user name field lets later edits trigger further work.
      super.initLoginState(loginData);
      this.updateStoreSettingsState();
      TextChangeListener documentListener = new TextChangeListener(this);
      this.getUsernameField().getDocument().addDocumentListener(documentListener);
   }

   /**
    * True when the ini file has any non-null SettingsDir value in its Communication section.
    */
   static boolean hasSettingsDir() {
      return JtsIniSettings.getString("Communication", "SettingsDir", null) != null;
   }

   @Override
   protected String getLoginButtonText() {
      // Returns a message key, not display text. Callers pass it through Messages.get. The first
      // case also changes the customer label as a side effect in the modern UI. The other two
      // cases pick a return-to-demo key for demo mode or fall back to the base key.
      String loginButtonText = null;
      if (this.isReturnToDemoAvailable()) {
         if (JtsIniSettings.isModernUi()) {
            this.getCustomerLabel().setText(Messages.get("Already_a_customer"));
            loginButtonText = "Login_here";
         } else {
            loginButtonText = "Already_customer_login_here";
         }
      } else if (JtsIniSettings.isDemoMode()) {
         loginButtonText = JtsIniSettings.isModernUi() ? "Return_To_Demo" : "Return_to_demo";
      } else {
         loginButtonText = super.getLoginButtonText();
      }

      return loginButtonText;
   }

   protected boolean isReturnToDemoAvailable() {
      // Both conditions must hold: the demo switch is offered and the account login view is
      // currently showing.
      return this.isDemoSwitchAvailable() && this.getLoginForm().isAccountLoginShown();
   }

   private void updateStoreSettingsState() {
      // The box is usable only for a user name that is neither guest nor demo, on a machine that
      // is not shared, and with the local settings box unchecked. Failing any of these forces it
      // off through setStoreSettingsSelected.
      boolean enable = !LoginSession.isGuestUsername(this.getLoginForm().getTrimmedUserName()) && !LoginSession.isDemoUsername(this.getLoginForm().getTrimmedUserName()) && !SystemInfo.isSharedMachine() && !this.getLocalSettingsBox().isSelected();
      this.storeSettingsBox.setEnabled(enable);
      if (!enable) {
         this.setStoreSettingsSelected(false);
      } else {
         String username = this.getLoginForm().getTrimmedUserName();
         TwsLoginSettings settings = LoginLauncher.getSession().getContextInfo();
         // The context id is looked up only for a non-empty name, and the name is normalized
         // first.
         String userCtxId = StringUtils.isNotEmpty(username) ? LoginLauncher.getUserContextId(LoginSession.normalizeUsername(username)) : null;
         // With no name or no context id, the session's stored flag decides and null counts as
         // unselected. With a known user, the last-session flag is read while holding the settings
         // object's monitor.
         if (StringUtils.isEmpty(username) || StreamUtils.isBlank(userCtxId)) {
            Boolean stored = settings.getStoredFlag();
            if (stored == null) {
               this.setStoreSettingsSelected(false);
            } else {
               this.setStoreSettingsSelected(stored);
            }
         } else {
            Boolean stored;
            synchronized(settings) {
               stored = settings.getLastSessionFlag();
            }

            // A non-null flag is applied at once. A null flag schedules LoginResultHandler to run
            // after 500 ms with the same settings object.
            if (stored != null) {
               this.setStoreSettingsSelected(stored);
            } else {
               // the server answer may still be pending, so check again later
               Task.submitDelayed(500, new LoginResultHandler(this, settings));
            }
         }

      }
   }

   private void setStoreSettingsSelected(boolean selected) {
      // Example: a request for true with -DstoreSettingsUnselect=true selects nothing, the same
      // request without the property selects the box, and a request for false always clears it.
      // Nothing changes at all while storeToggleLocked is set.
      if (!this.storeToggleLocked) {
         this.storeToggleUpdating = true;
         // the system property can force the box to stay unselected
         this.storeSettingsBox.setSelected(selected ? !Boolean.getBoolean("storeSettingsUnselect") : false);
         // The flag is reset right after setSelected returns. Any events setSelected fires
         // synchronously therefore see it as true.
         this.storeToggleUpdating = false;
      }
   }

   private void initStoreSettingsBox() {
      // Stored settings need online mode and no overridden settings directory. Only then does the
      // box get its action listener. Otherwise it is disabled and cleared here.
      if (this.canUseStoredSettings(this.getLoginSession())) {
         this.storeSettingsBox.addActionListener(new EnableOnActionListener(this));
      } else {
         this.storeSettingsBox.setEnabled(false);
         this.setStoreSettingsSelected(false);
      }

      this.storeSettingsBox.setBorder(null);
   }

   /**
    * Despite its name, this returns true only when the raw, untrimmed field text is a demo user
    * name.
    */
   private final boolean isUsernameValid() {
      String username = this.getUsernameField().getText();
      return LoginSession.isDemoUsername(username);
   }

   @Override
   final boolean usesDemoPassword() {
      // True for a demo user name with the password field disabled. onLogin then substitutes the
      // demo password for the field's text.
      return this.isUsernameValid() && !this.getPasswordField().isEnabled();
   }

   @Override
   protected void onNoUsernameLoginToDemo() {
      // Handles three cases. If demo login is not allowed but the demo switch is available, it
      // toggles between the account and demo views, refreshes the texts and returns without
      // logging in. If demo login is not allowed and there is no switch, or the demo is reached
      // directly, it fills in the demo credentials and submits. An allowed, non-direct demo does
      // nothing here.
      boolean demoAllowed = this.isDemoLoginAllowed();
      boolean demoDirect = demoAllowed && MiscUrl.isWbDemoDirect();
      if (!demoAllowed && this.isDemoSwitchAvailable()) {
         // Holds the new state, the opposite of the view currently shown.
         boolean accountLoginShown = !this.getLoginForm().isAccountLoginShown();
         this.getLoginForm().setAccountLoginShown(accountLoginShown);
         // Going back to the demo view with no consent panel to show uses the normal login text. A
         // hidden consent panel shows "Try_demo". A visible panel uses the normal text.
         if (!accountLoginShown && !this.shouldShowStoreSettingsPanel()) {
            this.updateLoginButtonText();
         } else if (!this.storeSettingsPanel.isVisible()) {
            this.getLoginButton().setText(Messages.get("Try_demo"));
         } else {
            this.updateLoginButtonText();
         }

         // getLoginButtonText yields a key, so it is localized here and wrapped as HTML. The link
         // style is then applied again to the new text.
         this.getModeSwitchLink().setText(HtmlUtils.wrap(Messages.get(this.getLoginButtonText())));
         LinkStyles.apply(this.getModeSwitchLink());
         this.updateTitle();
         this.updateFieldStates();
         this.updateButtons();
         this.getLoginForm().onModeSwitch();
         return;
      }

      if (!demoAllowed || demoDirect) {
         // The demo user name and password replace whatever was typed. The login button is enabled
         // before submitLogin is called.
         this.getUsernameField().setText(LoginSession.DEMO.getUsername());
         this.getPasswordField().setText(LoginSession.DEMO.getPassword());
         this.getLoginButton().setEnabled(true);
         this.submitLogin();
      }

   }

   @Override
   protected void onNoInternet() {
      // After the base handles the lost connection, the store box is evaluated again, since its
      // state depends on the session.
      super.onNoInternet();
      this.updateStoreSettingsState();
   }

   @Override
   protected void buildContent() {
      // The modern UI swaps in a ModernLoginPane as the whole content pane and then restores the
      // saved consent. The classic UI stacks its sections vertically in a BoxLayout with axis 3,
      // PAGE_AXIS.
      super.buildContent();
      if (JtsIniSettings.isModernUi()) {
         this.contentHolder = new ModernLoginPane(this);
         this.installModernPane(this.contentHolder);
         this.setContentPane(this.contentHolder);
         this.restoreConsentSelection();
      } else {
         JPanel content = new JPanel();
         content.setLayout(new BoxLayout(content, 3));
         this.getContentPane().add(content);
         // Controls both the header added first and the footer added last, so either both appear
         // or neither does.
         boolean supportsRememberMe = this.hasHeaderAndFooter();
         if (supportsRememberMe) {
            content.add(this.getHeaderPanel());
         }

         JPanel captionPanel = new JPanel(new BorderLayout());
         content.add(captionPanel);
         captionPanel.setBorder(ComponentUtils.createBorder(0, ComponentUtils.SMALL_GAP.width, 0, 0));
         // The base caption panel is emptied. The form and buttons go into a new local
         // BorderLayout panel, below a vertical strut of iconGap pixels.
         this.getCaptionPanel().removeAll();
         captionPanel.add(Box.createVerticalStrut(iconGap), "North");
         captionPanel.add(this.createFormPanel(this.getLoginMode()), "Center");
         captionPanel.add(this.getButtonPanel(), "South");
         // The connection, API, extra and session sections appear only when all fields are shown.
         // Read-only sessions skip the session section.
         if (this.isShowAllFields()) {
            if (this.hasExtraSection()) {
               this.addExtraSection(content);
            }

            this.addConnectionSection(content);
            this.addApiSection(content);
            if (!this.getLoginSession().isReadOnly()) {
               this.addSessionSection(content);
            }
         }

         this.updateSections();
         this.addStatusSection(content);
         if (supportsRememberMe) {
            content.add(this.getFooterPanel());
         }

         this.getStatusPanel().setReady(true);
         if (!JtsIniSettings.isModernUi()) {
            // The recursion covers only the components present at this moment. Anything added
            // later does not get the key release listener.
            addKeyListenerRecursive(this, new KeyReleaseListener(this));
         }

         // The second-factor notice appears at most once. After it is added, the ad info is marked
         // shown and saved, so later builds skip it.
         AdInfoHolder langDescription = StringUtils.getInstance().getAdInfo();
         if (langDescription.isEnabled() && !langDescription.wasShown()) {
            addSecondFactorNotice(content);
            langDescription.markShown();
            JtsIniSettings.saveClientConfig(langDescription);
         }

      }
   }

   private JPanel createTryDemoPanel() {
      // FlowLayout alignment 0 is LEFT, with an 8-pixel horizontal gap and no vertical gap. The
      // detached input method warning is always added.
      JPanel demoCaptionFields = new JPanel(new FlowLayout(0, 8, 0));
      demoCaptionFields.add(IndicatorInputMethod.createDetachedWarningLabel(true));
      // && binds tighter than ||. The demo icon and link are hidden when demo login is allowed
      // without the direct path, or when the system property asks to hide them.
      boolean hideTryDemo = this.isDemoLoginAllowed() && !MiscUrl.isWbDemoDirect() || SystemProperties.isHideTryDemo();
      if (!hideTryDemo) {
         demoCaptionFields.add(new JLabel(DefaultIcons.DEMO.getIcon()));
         demoCaptionFields.add(this.getModeSwitchLink());
      }

      return demoCaptionFields;
   }

   /**
    * Adds one GridBag row straight onto parent. The builder is used only for its theme. All three
    * cells use anchor 14, SOUTHEAST. The text field alone gets weightx 1 with horizontal fill, so
    * it takes the spare width. The extra panel's gridwidth 0, REMAINDER, ends the row. Outer
    * insets sit at the row's two ends and theme gaps between the cells.
    */
   private void addLoginRow(JPanel parent, FormBuilder builder, JLabel label, JTextField loginTextField, JPanel additionalFields) {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.anchor = 14;
      FormTheme dialogBuilderTheme = builder.getTheme();
      constraints.insets = new Insets(0, dialogBuilderTheme.getOuterInset(), dialogBuilderTheme.getBottomInset(), dialogBuilderTheme.getGap());
      parent.add(label, constraints);
      GridBagConstraints constraints1 = new GridBagConstraints();
      constraints1.weightx = 1.0D;
      constraints1.fill = 2;
      constraints1.anchor = 14;
      constraints1.insets = new Insets(0, dialogBuilderTheme.getGap(), dialogBuilderTheme.getBottomInset(), dialogBuilderTheme.getGap());
      parent.add(loginTextField, constraints1);
      GridBagConstraints constraints2 = new GridBagConstraints();
      constraints2.fill = 2;
      constraints2.gridwidth = 0;
      constraints2.anchor = 14;
      constraints2.insets = new Insets(0, dialogBuilderTheme.getGap(), dialogBuilderTheme.getBottomInset(), dialogBuilderTheme.getOuterInset());
      parent.add(additionalFields, constraints2);
   }

   /**
    * Builds a vertical stack (axis 1, Y_AXIS) of horizontal rows (axis 0, X_AXIS): the name label
    * and field, then the region label and field. An SSL row follows when needed, and the consent
    * panel comes last.
    */
   private JPanel createStretchedLoginFields() {
      JPanel container = new JPanel();
      container.setBorder(ComponentUtils.createBorder(0, 0, 0, ComponentUtils.SMALL_GAP.width));
      container.setLayout(new BoxLayout(container, 1));
      JPanel loginField = new JPanel();
      Dimension gap = ComponentUtils.getGapSize();
      loginField.setLayout(new BoxLayout(loginField, 0));
      loginField.add(this.getLoginForm().getNameLabel());
      loginField.add(Box.createRigidArea(gap));
      loginField.add(this.getUsernameField());
      container.add(loginField);
      container.add(Box.createRigidArea(gap));
      JPanel passwordField = new JPanel();
      passwordField.setLayout(new BoxLayout(passwordField, 0));
      passwordField.add(this.getRegionLabel());
      passwordField.add(Box.createRigidArea(gap));
      passwordField.add(this.getRegionField());
      container.add(passwordField);
      container.add(Box.createRigidArea(gap));
      // A null SSL requirement falls back to isSslDefault. createFormPanel uses the same rule for
      // its own SSL row.
      Boolean rememberPassword = this.getLoginSession().getConnectionDetails().getSslRequired();
      boolean selected = rememberPassword != null ? rememberPassword : this.isSslDefault();
      if (selected) {
         JPanel rememberPasswordPanel = new JPanel();
         rememberPasswordPanel.setLayout(new BoxLayout(rememberPasswordPanel, 0));
         // An empty label in front of the SSL checkbox. Including it in the width alignment lines
         // the checkbox up under the text fields. Half the window's preferred width is passed as
         // the limit.
         JLabel rememberPasswordLabelStrut = new JLabel();
         rememberPasswordPanel.add(rememberPasswordLabelStrut);
         rememberPasswordPanel.add(this.getSslBox());
         rememberPasswordPanel.add(this.getSslLabel());
         rememberPasswordPanel.add(Box.createHorizontalGlue());
         container.add(rememberPasswordPanel);
         ComponentUtils.alignLabelWidths(this.getPreferredSize().width / 2, Arrays.asList(rememberPasswordLabelStrut, this.getLoginForm().getNameLabel(), this.getRegionLabel()));
      } else {
         ComponentUtils.alignLabelWidths(this.getPreferredSize().width / 2, Arrays.asList(this.getLoginForm().getNameLabel(), this.getRegionLabel()));
      }

      // A Swing component has only one parent. Adding the consent panel here places it in the
      // stretched stack, which is why createFormPanel skips its own footer in stretched mode.
      container.add(this.storeSettingsPanel);
      return container;
   }

   @Override
   void updateStoreSettingsPanel() {
      super.updateStoreSettingsPanel();
      if (this.shouldShowStoreSettingsPanel()) {
         if (!this.storeSettingsPanel.isVisible()) {
            this.storeSettingsPanel.setVisible(true);
            if (JtsIniSettings.isModernUi()) {
               ((ModernLoginFormPanel)this.contentHolder.getFormPanel()).setCompact(false);
               this.refreshLoginButtonText();
            }

            this.pack();
            this.repaint();
         }

         // The saved answer is matched against the current user name text. "hash,true" for this
         // user selects allow, "hash,false" selects deny, and anything else clears the group.
         if (Boolean.TRUE.equals(this.loadGdprAnswer(this.getUsernameField().getText()))) {
            this.getAllowButton().setSelected(true);
         } else if (Boolean.FALSE.equals(this.loadGdprAnswer(this.getUsernameField().getText()))) {
            this.getDenyButton().setSelected(true);
         } else {
            this.modeGroup.clearSelection();
         }

      } else {
         if (this.storeSettingsPanel.isVisible()) {
            this.storeSettingsPanel.setVisible(false);
            if (JtsIniSettings.isModernUi()) {
               ((ModernLoginFormPanel)this.contentHolder.getFormPanel()).setCompact(true);
               this.refreshLoginButtonText();
            }

            this.pack();
            this.repaint();
         }

      }
   }

   private void refreshLoginButtonText() {
      // While the consent panel is due to show, the button reads "Try_demo". Otherwise it gets the
      // normal login text.
      if (this.shouldShowStoreSettingsPanel()) {
         this.getLoginButton().setText(Messages.get("Try_demo"));
      } else {
         this.updateLoginButtonText();
      }
   }

   protected boolean shouldShowStoreSettingsPanel() {
      // True when the demo is selected or when the account login view is shown.
      boolean demoAccountEnabled = this.getLoginForm().isDemoSelected();
      if (!demoAccountEnabled) {
         demoAccountEnabled = this.getLoginForm().isAccountLoginShown();
         return demoAccountEnabled;
      } else {
         return true;
      }
   }

   /**
    * Differs from the consent restore in updateStoreSettingsPanel. When no answer is saved and the
    * demo is selected, any current selection is kept instead of cleared.
    */
   private void restoreConsentSelection() {
      if (Boolean.TRUE.equals(this.loadGdprAnswer(this.getUsernameField().getText()))) {
         this.getAllowButton().setSelected(true);
      } else if (Boolean.FALSE.equals(this.loadGdprAnswer(this.getUsernameField().getText()))) {
         this.getDenyButton().setSelected(true);
      } else if (!this.getLoginForm().isDemoSelected()) {
         this.modeGroup.clearSelection();
      }

   }

   /**
    * Called from the constructor, so the panel starts hidden and the consent state comes from the
    * ini file. Both listeners only reset the label colour, which removes the highlight set by
    * highlightMissingConsent.
    */
   public final JPanel createStoreSettingsPanel() {
      this.modeGroup.add(this.getAllowButton());
      this.modeGroup.add(this.getDenyButton());
      this.restoreConsentSelection();
      this.getAllowButton().addActionListener(this::onAllowSelected);
      this.getDenyButton().addActionListener(this::onDenySelected);
      JPanel panel = new JPanel();
      panel.setOpaque(false);
      this.getAllowButton().setOpaque(false);
      this.getDenyButton().setOpaque(false);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      Color textColor = this.getTextColor();
      this.getConsentLabel().setForeground(textColor);
      // Stacks the label and the two buttons with 10-pixel gaps between them.
      layout.setVerticalGroup(layout.createSequentialGroup().addGap(10).addComponent(this.getConsentLabel()).addGap(10).addComponent(this.getAllowButton()).addGap(10).addComponent(this.getDenyButton()));
      // The label uses PREFERRED_SIZE (-2) as its minimum and preferred size, and Short.MAX_VALUE
      // (32767) as its maximum, so it can widen with the panel. The buttons keep their default
      // sizes.
      layout.setHorizontalGroup(layout.createParallelGroup().addComponent(this.getConsentLabel(), -2, -2, 32767).addComponent(this.getAllowButton()).addComponent(this.getDenyButton()));
      panel.setVisible(false);
      // In the modern UI the buttons take the same text colour as the label. The classic UI leaves
      // the buttons' own colour.
      if (JtsIniSettings.isModernUi()) {
         this.getAllowButton().setForeground(textColor);
         this.getDenyButton().setForeground(textColor);
         this.getConsentLabel().setForeground(textColor);
      }

      return panel;
   }

   /**
    * Places the form's left and right panels side by side with 5-pixel insets. The left one is
    * centred (anchor 10) at natural width. The right one has gridwidth REMAINDER, weightx 1 and
    * horizontal fill, so it absorbs extra width. Both get weighty 1.
    */
   public JPanel createTradingSettingsPanel() {
      JPanel tradingSettings = new JPanel(new GridBagLayout());
      tradingSettings.setOpaque(false);
      this.getLoginForm().getLeftPanel().setOpaque(false);
      this.getLoginForm().getRightPanel().setOpaque(false);
      GridBagConstraints leftBasketConstraints = new GridBagConstraints();
      leftBasketConstraints.weighty = 1.0D;
      leftBasketConstraints.anchor = 10;
      leftBasketConstraints.insets = new Insets(5, 5, 5, 5);
      GridBagConstraints rightBasketConstraints = new GridBagConstraints();
      rightBasketConstraints.gridwidth = 0;
      rightBasketConstraints.weightx = 1.0D;
      rightBasketConstraints.weighty = 1.0D;
      rightBasketConstraints.fill = 2;
      rightBasketConstraints.anchor = 10;
      rightBasketConstraints.insets = new Insets(5, 5, 5, 5);
      tradingSettings.add(this.getLoginForm().getLeftPanel(), leftBasketConstraints);
      tradingSettings.add(this.getLoginForm().getRightPanel(), rightBasketConstraints);
      return tradingSettings;
   }

   /**
    * The LoginMode flags decide which rows are added. Rows are added in this order: the demo
    * caption and two spacer rows, the header rows, the server row, the login row, the password
    * row, the trading mode row, the region row, the advanced rows, three checkbox rows, and the
    * consent footer. The consent panel's visibility is set at the end.
    */
   private final JPanel createFormPanel(LoginMode loginMode) {
      JPanel form = new JPanel(new GridBagLayout());
      FormBuilder builder = new FormBuilder(form);
      builder.setFillHorizontal(true);
      JTextField loginTextField = this.getUsernameField();
      if (loginMode.addDemoCaptionFields()) {
         this.updateDemoCaption();
         // When this flag is set, the try-demo panel sits in the caption row. The login row below
         // then gets an empty panel in its third cell.
         if (loginMode.addLoginSwitchToDemoCaptionRowFields(this.isShowAllFields())) {
            builder.addCaptionRow(this.demoCaptionLabel, this.createTryDemoPanel());
         } else {
            builder.addFullWidth(this.demoCaptionLabel);
         }

         builder.addRow(this.createSpacer(), this.createSpacer(), this.createSpacer());
         builder.addRow(this.createSpacer(), this.createSpacer(), this.createSpacer());
      }

      this.addHeaderRows(builder);
      if (this.hasServerField()) {
         builder.addRow(this.getServerLabel(), this.getServerField(), new JLabel());
      }

      // The stretched layout already contains the user name and region rows, so the separate
      // region row and the footer are skipped below.
      if (loginMode.showHorizontallyStretchedLoginFields(this.isShowAllFields())) {
         builder.addFullWidth(this.createStretchedLoginFields());
      } else if (loginMode.addLoginSwitchToDemoCaptionRowFields(this.isShowAllFields())) {
         this.addLoginRow(form, builder, this.getLoginForm().getNameLabel(), loginTextField, new JPanel());
      } else {
         this.addLoginRow(form, builder, this.getLoginForm().getNameLabel(), loginTextField, this.createTryDemoPanel());
      }

      if (loginMode.addPasswordField()) {
         // The third cell holds the input method indicator with the caps lock warning label inside
         // it.
         builder.addRow(this.getLoginForm().getPasswordLabel(), this.getPasswordField(), IndicatorInputMethod.createIndicatorPanel(this.capsLockWarningLabel, true));
      }

      if (loginMode.addTradingModeFields()) {
         builder.addRow(this.getTradingModeLabel(), this.getTradingModeField(), new JLabel());
      }

      if (!loginMode.showHorizontallyStretchedLoginFields(this.isShowAllFields())) {
         builder.addRow(this.getRegionLabel(), this.getRegionField(), new JLabel());
      }

      if (this.isShowAllFields()) {
         builder.addRow(this.getLocalPortLabel(), this.getLocalPortField(), new JLabel());
         builder.addRow(this.getSettingsDirLabel(), this.getSettingsDirField(), this.getSettingsDirButton());
         // The update channel row appears only for install4j-updatable installs that are not on
         // the applicant channel.
         if (InstallerType.getInstance().isInstall4jUpdatable() && !AutoUpdateChecker.isApplicantChannel()) {
            JPanel versionPanel = new JPanel(new GridLayout(1, 1));
            versionPanel.add(this.getUpdateChannelButton());
            builder.addRow(this.getUpdateChannelLabel(), this.getUpdateChannelField(), versionPanel);
         }
      }

      if (this.shouldAddRemoteSettings(loginMode)) {
         this.addCheckBoxRow(builder, this.storeSettingsBox, this.storeSettingsTipLabel);
      }

      if (this.isShowAllFields()) {
         this.addCheckBoxRow(builder, this.migrateSettingsBox, this.migrateSettingsTipLabel);
      }

      Boolean rememberPassword = this.getLoginSession().getConnectionDetails().getSslRequired();
      if (!loginMode.showHorizontallyStretchedLoginFields(this.isShowAllFields())) {
         boolean selected = rememberPassword != null ? rememberPassword : this.isSslDefault();
         if (selected) {
            this.addCheckBoxRow(builder, this.getSslBox(), this.getSslLabel());
         }
      }

      if (!loginMode.showHorizontallyStretchedLoginFields(this.isShowAllFields())) {
         builder.addFooter(this.storeSettingsPanel);
      }

      this.restoreConsentSelection();
      // With the account login hidden, the consent panel shows only for a demo selection. With it
      // shown, the panel is always visible. Both branches reset the label colour, which clears any
      // missing-answer highlight.
      if (!this.getLoginForm().isAccountLoginShown()) {
         this.storeSettingsPanel.setVisible(this.getLoginForm().isDemoSelected());
         this.getConsentLabel().setForeground(this.getTextColor());
      } else {
         this.storeSettingsPanel.setVisible(true);
         this.getConsentLabel().setForeground(this.getTextColor());
      }

      return form;
   }

   protected boolean shouldAddRemoteSettings(LoginMode mode) {
      // The remote settings row needs a stored-settings session and a mode that accepts the row
      // for the current field visibility.
      return this.isStoreSettingsOnServer() && mode.addRemoteSettings(this.isShowAllFields());
   }

   private boolean isStoreSettingsOnServer() {
      TwsLoginSettings loginSession = this.getLoginSession();
      // Requires an explicit true last-session flag. A null flag counts as false.
      return this.canUseStoredSettings(loginSession) && loginSession.getLastSessionFlag() != null && loginSession.getLastSessionFlag();
   }

   private boolean canUseStoredSettings(TwsLoginSettings loginSession) {
      // Stored settings are usable only online and when the launch options do not override the
      // settings directory.
      return !loginSession.isOfflineMode() && !this.getLaunchOptions().isSettingsDirOverridden();
   }

   private static void addSecondFactorNotice(JPanel parent) {
      // The auth app name from TagKeys is formatted into the notice message. The notice then goes
      // in the West slot of a border panel under a horizontal separator.
      String insiderExtension = TagKeys.AUTH_APP_NAME.getText();
      String insteadMessage = StringUtils.format(Messages.get("DSA_ad_no_second_factor_auth_with_app_name"), new String[]{insiderExtension});
      InfoPanel temporarilyDisabledLinkButton = new InfoPanel(insteadMessage, BorderFactory.createEmptyBorder(0, 10, 0, 10), new JSeparator(0));
      parent.add(ButtonDecorator.createBorderPanel(temporarilyDisabledLinkButton, "West"));
   }

   /**
    * Depth-first walk that hands the same listener instance to the window and to every component
    * nested in it.
    */
   private static void addKeyListenerRecursive(Component c, KeyListener l) {
      c.addKeyListener(l);
      if (c instanceof Container) {
         Component[] children = ((Container)c).getComponents();
         for (Component child : children) {
            addKeyListenerRecursive(child, l);
         }
      }

   }

   /**
    * invokeLater runs the refresh after the current event has finished processing.
    */
   private void scheduleRefresh() {
      SwingUtilities.invokeLater(new DeferredRefreshTask(this));
   }

   @Override
   protected void onShowAllFields() {
      super.onShowAllFields();
      this.scheduleRefresh();
   }

   @Override
   protected void onUseSsl() {
      // Writes the checkbox state into the connection details as soon as it changes.
      this.getLoginSession().getConnectionDetails().setUseSsl(this.getSslBox().isSelected());
   }

   @Override
   protected void connectToHost(boolean useAdvancedOptions, ServerEndpoint endpoint) {
      if (useAdvancedOptions && endpoint != null) {
         this.getLoginSession().setConnectionFromEndpoint(endpoint);
      } else if (this.getLoginSession().isAutoRegion() && TwsLoginSettings.DEFAULT_CONNECTIONS.contains(this.getLoginSession().getConnectionDetails())) {
         UrlRegion region = RegionRegistry.getInstance().getCurrentRegion();
         if (region == null) {
            this.getLoginSession().setConnectionFromEndpoint(this.defaultEndpoint);
         } else if (region.getPort() > 0 && StringUtils.isNotEmpty(region.getHost())) {
            this.getLoginSession().setConnectionFromEndpoint(new ServerEndpoint(region.getHost(), region.getPort()));
         } else {
            this.getLoginSession().setConnectionFromEndpoint(this.defaultEndpoint);
         }
      }

      log.info("host = " + this.getLoginSession().getConnectionDetails().getHost());
      log.info("remotePort = " + this.getLoginSession().getConnectionDetails().getPort());
      log.info("localPort = " + this.getLoginSession().getConnectionDetails().getLocalPort());
   }

   @Override
   protected void onLogin() {
      AdditionalDemoUser beeType = null;
      String user;
      String pass;
      String demoServiceOperation;
      if (!this.getLoginForm().isDemoSelected()) {
         user = this.getLoginForm().getTrimmedUserName();
         pass = this.usesDemoPassword() ? LoginSession.DEMO.getPassword() : this.getLoginForm().getPasswordText();
         demoServiceOperation = null;
      } else {
         String userName;
         if (!this.getLoginForm().hasDemoTypes()) {
            userName = LoginSession.DEMO.getUsername();
         } else {
            beeType = this.getLoginForm().getSelectedDemoType();
            userName = beeType == null ? LoginSession.DEMO.getUsername() : beeType.getName();
         }

         user = userName;
         pass = "";
         demoServiceOperation = this.getLoginForm().getTrimmedUserName();
         // The consent check applies only to demo logins. Account logins never reach it.
         if (!this.isConsentAnswered()) {
            this.highlightMissingConsent();
            return;
         }
      }

      // Declared final and passed to ControllerAttachTask. The session carries the user options,
      // the consent flag and, under auto restart, the restart token and time.
      final LoginSession loginData = new LoginSession(user, pass, demoServiceOperation, beeType);
      if (beeType != null) {
         log.info("LoginWindow.onLogin() - received beeDemoType={}", new Object[]{beeType.getType()});
      }

      loginData.setUserOptions(JtsIniSettings.getUserOptions(loginData.getUser()));
      loginData.setConsent(this.getAllowButton().isSelected());
      if (AutoRestart.isActive()) {
         loginData.setRestartToken(this.getLaunchOptions().getRestartToken());
         loginData.setRestartTime(this.getLaunchOptions().getRestartTime());
      }

      log.info("LoginWindow.onLogin() - request MiscUrls");
      // The login does not continue here. ControllerAttachTask receives the session once
      // LoginLauncher has requested the misc URLs.
      LoginLauncher.requestMiscUrls(new ControllerAttachTask(this, loginData));
   }

   private boolean isConsentAnswered() {
      return this.getAllowButton().isSelected() || this.getDenyButton().isSelected();
   }

   private void highlightMissingConsent() {
      // Highlights only when neither button is selected and the demo is selected, using the
      // theme-dependent red.
      if (!this.getAllowButton().isSelected() && !this.getDenyButton().isSelected() && this.getLoginForm().isDemoSelected()) {
         this.getConsentLabel().setForeground(this.getThemeTextColor());
         this.repaint();
      }
   }

   @Override
   protected void onTradingModeChanged() {
      super.onTradingModeChanged();
      this.highlightMissingConsent();
      // The modern form panel is notified only when the modern pane and its form exist.
      if (JtsIniSettings.isModernUi() && this.contentHolder != null && this.contentHolder.getFormPanel() != null) {
         this.contentHolder.getFormPanel().onTradingModeChanged();
      }

   }

   @Override
   protected void onModeSelectionChanged() {
      super.onModeSelectionChanged();
      this.highlightMissingConsent();
   }

   // stored as "<user hash>,<answer>"
   private void saveGdprAnswer(String username, boolean allow) {
      // The user name is hashed exactly as given, without normalizing. The single GDPRQuestion key
      // means that saving for one user replaces the answer stored for the previous user.
      String userCtxId = LoginLauncher.getUserHash(username);
      JtsIniSettings.setValueInFile("Logon", "GDPRQuestion", userCtxId + "," + String.valueOf(allow));
   }

   private Boolean loadGdprAnswer(String username) {
      // Anything other than exactly two comma-separated parts yields null, as does a hash that
      // does not match. Example: "h,true" with a matching hash gives TRUE. "h,yes" gives FALSE,
      // since Boolean.valueOf is true only for "true", ignoring case.
      String[] split = JtsIniSettings.getString("Logon", "GDPRQuestion", "").split(",");
      if (split.length != 2) {
         return null;
      } else {
         String userCtxId = LoginLauncher.getUserHash(username);
         return !userCtxId.equals(split[0]) ? null : Boolean.valueOf(split[1]);
      }
   }

   @Override
   public void onLoginSuccess() {
      // The focus listener is removed first and the login is marked finished. The consent answer
      // is saved only for demo logins that actually answered it.
      this.removeWindowFocusListener(this.windowFocusListener);
      this.setLoginFinished(true);
      JtsIniSettings.saveLoginPreference(this.getLaunchOptions().getLoginPreference());
      if (this.getLoginForm().isDemoSelected() && this.isConsentAnswered()) {
         this.saveGdprAnswer(this.getUsernameField().getText(), this.getAllowButton().isSelected());
      }

   }

   @Override
   public void requestExit() {
      // Goes straight to onWindowClosed, which runs the exit callback and ends the JVM.
      this.onWindowClosed();
   }

   private void proceedLogin(LoginSession loginData) {
      // The fields, connection options, host, language and login preference are all saved before
      // the abort check. They are written even when the attempt has been aborted.
      this.saveUsername();
      this.savePassword();
      this.saveTradingMode();
      this.setLoginFinished(false);
      this.saveConnectionOptions();
      JtsIniSettings.saveHostSpec(this.getLoginSession().getConnectionDetails().getHostAndPort());
      this.saveFieldValues();
      JtsIniSettings.saveLanguage(this.getLoginSession().getLanguage());
      JtsIniSettings.saveLoginPreference(this.getTradingModeCode());
      if (this.isAborted()) {
         return;
      }

      // The welcome flag is set only for an enabled welcome and a new user. WelcomeScreen.show is
      // still called in every case that gets this far.
      if (this.getLoginSession().isWelcomeEnabled() && loginData != null && loginData.isNewUser()) {
         this.getLoginSession().setShowWelcome(true);
      }

      WelcomeScreen.show(this, this.getLoginSession().getWelcomeContent(), loginData);
      // Login is disabled before validation starts, so the checkboxes lock while the connection is
      // prepared.
      this.onLoginEnabledChanged(false);
      this.startConnectionValidation(loginData);
   }

   private void startConnectionValidation(LoginSession loginData) {
      // Any previous validator is destroyed before being replaced. prepareSession runs even when
      // no validator is allowed. The controller is given the validator, or null, before monitoring
      // starts.
      if (this.connectionValidator != null) {
         this.connectionValidator.destroy();
      }

      this.connectionValidator = null;
      ReconnectableConnection connection = this.connectionManager.prepareSession(loginData);
      if (NetworkMonitor.isConnectionAllowed(this.loginSession)) {
         this.connectionValidator = new NetworkMonitor(connection);
      }

      this.connectionManager.setValidator(this.connectionValidator);
      if (this.connectionValidator != null) {
         this.connectionValidator.startMonitoring();
      }

   }

   @Override
   public void exitSession(Runnable callback) {
      // Only stores the callback and disposes the window. The callback runs later in
      // onWindowClosed.
      this.exitCallback = callback;
      log.info("LoginWindow.exitSession()");
      this.dispose();
   }

   @Override
   public void onWindowClosed() {
      log.info("Application exit");

      // A failing callback is logged, and the JVM still exits with status 0.
      try {
         if (this.exitCallback != null) {
            this.exitCallback.run();
         }
      } catch (Throwable e) {
         log.error("Exception occurred", e);
      }

      System.exit(0);
   }

   @Override
   protected void onCancel() {
      log.info("Cancel login");
      this.dispose();
   }

   @Override
   public void dispose() {
      // Any Exception from the base dispose is caught and dropped, so onCancel and exitSession
      // return normally.
      try {
         super.dispose();
      } catch (Exception e) {
      }

   }

   @Override
   public void showUpdateRequired(String suffix) {
      // After the dialog is shown, having no active connection ends the JVM. With an active
      // connection, only its reconnect is switched off.
      this.toFront();
      OptionDialog.create(null, suffix, 1, -1, null, false, true).show();
      ConnectionHandle reconnectableConnection = ConnectionRegistry.getActive();
      if (reconnectableConnection == null) {
         System.exit(0);
      } else {
         reconnectableConnection.setReconnect(false);
      }

   }

   @Override
   public void onLoginEnabledChanged(boolean loginEnabled) {
      super.onLoginEnabledChanged(loginEnabled);
      // The migrate box follows the login-enabled state directly. The store box is re-evaluated on
      // enable and forced off on disable. Form field states are refreshed only on enable.
      this.migrateSettingsBox.setEnabled(loginEnabled);
      if (loginEnabled) {
         this.updateStoreSettingsState();
      } else {
         this.storeSettingsBox.setEnabled(false);
      }

      if (loginEnabled) {
         this.getLoginForm().updateFieldStates();
      }

   }

   private void updateDemoCaption() {
      // Example: a scale of 1.25 gives 11 × 1.25 = 13.75, truncated to 13. That number is passed
      // to the caption format as a string. With all fields shown, the <br> tags are removed.
      int demoCaptionFontSize = (int)((float)captionFontScale * ScaleFactors.getScale());
      String caption = String.format(Messages.get("Demo_caption"), Integer.toString(demoCaptionFontSize));
      if (this.isShowAllFields()) {
         caption = caption.replace("<br>", "");
      }

      this.demoCaptionLabel.setText(caption);
   }

   @Override
   protected void setAdvancedVisible(boolean value) {
      // Uses the modern pane's advanced panel and then relays out its form.
      this.contentHolder.getAdvancedPanel().setVisible(value);
      this.updateAdvancedState(value);
      this.contentHolder.getFormPanel().relayout();
   }

   @Override
   protected void updateTexts() {
      // The base texts are applied first. In the modern UI the login button text then follows the
      // consent panel through refreshLoginButtonText.
      super.updateTexts();
      this.updateDemoCaption();
      this.setTitle(Messages.get("Login"));
      this.getCancelButton().setText(Messages.get("Cancel"));
      if (JtsIniSettings.isModernUi()) {
         this.refreshLoginButtonText();
      }

      this.migrateSettingsBox.setText(Messages.get("Attempt_to_migrate_settings"));
      this.storeSettingsBox.setText(Messages.get("Store_settings_on_server"));
      this.storeSettingsTipLabel.setToolTipText(Messages.get("Store_settings_on_server_Tip"));
      this.migrateSettingsTipLabel.setToolTipText(Messages.get("Migrate_settings_tip"));
      this.loginForm.refreshLabels();
      this.getStatusPanel().setReady(true);
   }

   private void runDeferredUpdate() {
      // Queues a ControllerRefreshTask through StringUtils.runLater instead of running it on this
      // call.
      StringUtils.runLater(new ControllerRefreshTask(this));
   }

   private void openSettingsFolder() {
      // The normalized user name selects a settings name. When isNotEmpty is false for that name,
      // nothing is opened.
      String userCtxId = LoginSession.normalizeUsername(this.getLoginForm().getTrimmedUserName());
      String settingsName = LoginLauncher.getSettingsName(userCtxId);
      if (!StringUtils.isNotEmpty(settingsName)) {
         return;
      }

      String settingsDir = SettingsLocation.getAll(null)[0].getPath();
      File dir = new File(this.getLoginSession().getDefaultDirectory());
      File remoteSettingsDir = new File(dir, settingsName);
      // When a readable and writable folder with that name exists under the default directory, the
      // default directory itself is opened, not the subfolder. Otherwise the first entry from
      // SettingsLocation.getAll is opened.
      if (remoteSettingsDir.isDirectory() && remoteSettingsDir.canRead() && remoteSettingsDir.canWrite()) {
         this.openSettingsDirectory(dir);
      } else {
         this.openSettingsDirectory(new File(settingsDir));
      }

   }

   private void onDenySelected(ActionEvent e) {
      // Both handlers do the same thing: restore the normal label colour and drop any
      // missing-consent highlight.
      this.getConsentLabel().setForeground(this.getTextColor());
      this.repaint();
   }

   private void onAllowSelected(ActionEvent e) {
      this.getConsentLabel().setForeground(this.getTextColor());
      this.repaint();
   }

   /**
    * The static access methods below let package helper classes reach private members. Each one
    * only delegates or returns the field.
    */
   static void accessScheduleRefresh(LoginWindow window) {
      window.scheduleRefresh();
   }

   static ModernLoginPane accessContentHolder(LoginWindow window) {
      return window.contentHolder;
   }

   static void accessDeferredUpdate(LoginWindow window) {
      window.runDeferredUpdate();
   }

   static void accessUpdateStoreSettingsState(LoginWindow window) {
      window.updateStoreSettingsState();
   }

   static void accessSetStoreSettingsSelected(LoginWindow window, boolean selected) {
      window.setStoreSettingsSelected(selected);
   }

   static boolean accessStoreToggleUpdating(LoginWindow window) {
      return window.storeToggleUpdating;
   }

   /**
    * Assigns the lock flag and returns the value just assigned.
    */
   static boolean accessSetStoreToggleLocked(LoginWindow window, boolean locked) {
      return window.storeToggleLocked = locked;
   }

   static JLabel accessCapsLockWarningLabel(LoginWindow window) {
      return window.capsLockWarningLabel;
   }

   static Logger accessLog() {
      return log;
   }

   static void accessProceedLogin(LoginWindow window, LoginSession loginData) {
      window.proceedLogin(loginData);
   }

   static void accessOpenSettingsFolder(LoginWindow window) {
      window.openSettingsFolder();
   }

   /** Shows or hides the consent question; it is hidden once answered. */
   void setGdprVisible(boolean visible) {
      // Packs so the window size follows the panel. Unlike updateStoreSettingsPanel, this does not
      // repaint or switch the compact mode.
      this.storeSettingsPanel.setVisible(visible);
      this.pack();
   }

   /** Shows the caps lock state again; focus changes and key releases ask for it. */
   static void runInitialFocus(LoginWindow window) {
      // Posts a CapsLockStateUpdater for this window onto the event dispatch thread.
      SwingUtilities.invokeLater(new CapsLockStateUpdater(window));
   }
}
