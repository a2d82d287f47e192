/*
 * Authenticator that sends login callbacks to a main panel. That panel is the login window, or the
 * read-only launch controller's panel when a read-only login with a controller is active. It shows
 * login errors and lockouts, runs login completion, handles disconnects and SSL demands, and picks
 * parent windows. Most UI work is queued to the event thread through Logs.runOnEdt or
 * StringUtils.runLater.
 */
package obtator.jclient;

import java.awt.Window;

import javax.swing.Icon;

import obtator.autoupdate.InstallerType;
import obtator.feature.welcome.WelcomeState;
import jclient.NeedSslDialog;
import obtator.jauthentication.AuthListener2;
import obtator.jauthentication.CipherProvider;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.TaggedLabel;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.SettingsDirectory;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jclient.readonly.ReadOnlyContext;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;
import obtator.jconnection.ClientContext;
import obtator.jconnection.ConnectionBase;
import obtator.jconnection.DisconnectDetails;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.HotBackupStrategy;
import obtator.jconnection.HyperlinkPanel;
import obtator.jconnection.MessageBoxUtil;
import obtator.jconnection.ReconnectableConnection;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.SwingUtils;
import obtator.jutils.Logs;
import obtator.jutils.MessageDialogs;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.MiscUrl;

public class ReadOnlyAppController extends Authenticator implements ReadOnlyContext {

  @Override
  public boolean isAutoReconnect() {
    return true;
  }

  @Override
  public HotBackupStrategy getHotBackupStrategy() {
    return HotBackupStrategy.ON;
  }

  @Override
  public void showMessage(final String msg, final Integer msgId, final IconProvider i, final int callbackAction) {
    // Fields are cleared only when the message is not a login-cancelled message, so a cancellation
    // leaves the user's input in place.
    if (!MessageBoxUtil.isLoginCancelled(msg)) {
      getMainPanel().clearFields();
    }
    showMessage(msg, msgId, i == null ? null : i.getIcon(), callbackAction);
  }

  @Override
  public void showMessage(final TaggedLabel msg, final Integer msgId, final IconProvider i) {
    // Fields are cleared only when the message is not a cancellation and the label is disabled.
    if (!MessageBoxUtil.isLoginCancelled(msg.getText()) && !msg.isEnabled()) {
      getMainPanel().clearFields();
    }
    // Integer.MAX_VALUE is never 1, so this path always runs the error task directly on the event
    // thread and never waits for the misc URLs.
    showMessage(msg.getText(), msgId, i == null ? null : i.getIcon(), Integer.MAX_VALUE);
  }

  /**
   * Every call checks read-only state again, so the panel can switch between the owner and the
   * read-only controller while a session is alive.
   */
  protected LoginDialogView getMainPanel() {
    if (!isReadOnlyAllowed()) {
      return owner;
    }
    return resolveReadOnlyControl().getController();
  }

  @Override
  protected Window getLoginWindow() {
    return getMainPanel().getWindow();
  }

  @Override
  protected void setWindow(final Window window) {
    // An AuthListener2 window is flagged; for any other window, including null, the main panel is
    // reset.
    if (!(window instanceof AuthListener2)) {
      getMainPanel().reset();
    } else {
      ((AuthListener2)window).setFlag(true);
    }
  }

  private void enableMainPanel() {
    HyperlinkPanel.showLoginFailed(getMainPanel().getWindow());
    setRunning(false);
    getMainPanel().setInputEnabled(true);
    getMainPanel().setEnabled(true);
    getMainPanel().getPasswordField().requestFocus();
  }

  protected void showDialog(final Window parent, final String title, final String text, final int messageType, final Icon icon) {
    // With an icon the custom MessageDialog is used; without one the standard dialog helper shows
    // the given message type.
    if (icon != null) {
      final MessageDialog dialog = new MessageDialog(parent, text, title, icon);
      dialog.setVisible(true);
    } else {
      MessageDialogs.show(parent, title, text, Integer.valueOf(messageType));
    }
  }

  @Override
  public void handleNeedSsl(final int reqid) {
    final ReconnectableConnection session = getSession2();
    // The connection is dropped first; the dialog then receives the session and the client context
    // for the next attempt.
    session.disconnectWith(reqid, DisconnectReason.NEED_SSL);
    final Boolean isSslEnabled = session.getClientSettings().getSslRequired();
    NeedSslDialog.showSslDialog(getMainPanel().getWindow(), isSslEnabled, session, getClientContext());
  }

  @Override
  public ClientContext completeLogin(final int loginReqId) {
    // Input is locked before submit so the user cannot edit the credentials while the login
    // completes.
    clearSession();
    getMainPanel().getUsernameField().setEditable(false);
    getMainPanel().setEnabled(false);
    getMainPanel().setInputEnabled(false);
    boolean acceptConnection = getConnectionState().isActiveSession();
    if (!acceptConnection) {
      // With no active session the input is validated, and invalid input clears the password and
      // moves the caret to its start.
      acceptConnection = getMainPanel().isValidInput();      
      if (!acceptConnection) {
        getMainPanel().getPasswordField().setText("");
        getMainPanel().getPasswordField().setCaretPosition(0);
      }
    }
    getMainPanel().submit();
    // the user's settings directories (hashed names) exist from the first successful login on
    LoginLauncher.prepareUserDirectories(getSession().getLoginContext());
    // Without a settings directory, the account name is stored as the ini default user, but only
    // when it differs from the current default, so unchanged values are not written again.
    final boolean fullLogin = LoginWindow.hasSettingsDir();
    if (!fullLogin) {
      final String defSettingsDir = AppSettings.getAccountName();
      if (!StringUtils.isSameValue(defSettingsDir, AppSettings.getStore().getDefaultDirectory())) {
        Logs.logInfo("Save setting dir to ini file: " + defSettingsDir);
        JtsIniSettings.setDefaultUser(defSettingsDir);
      }
      getMainPanel().onLoginSuccess();
    } else {
      getMainPanel().onLoginSuccess();
    }
    return getClientContext();
  }

  @Override
  public void handleDisconnect(final DisconnectDetails status) {
    // A disconnect by design that is not retried ends the session first; the client context is
    // still told about the disconnect below.
    if (status.getReason() == DisconnectReason.DISCONNECT_BY_DESIGN && !isRetrying()) {
      handleFinalDisconnect(false);
    }
    final ClientContext ctrl = getClientContext();
    if (ctrl != null) {
      // Waits up to 60000 ms for the client context to initialize; on timeout a warning is logged
      // and the disconnect is forwarded anyway.
      if (!ctrl.waitForInitialization(60000)) {
        Logs.logWarning("Timeout while waiting for control initialization");
      }
      ctrl.handleDisconnect(status);
    } 
  }

  @Override
  public void handleFinalDisconnect(final boolean userLoggedOnInHmds) {
    // The session is cleared and the disconnect handler is told before the welcome task is queued,
    // so the welcome screen starts with no session.
    clearSession();
    getLoginSettings().getDisconnectHandler().onFinalDisconnect();
    Logs.runOnEdt(new WelcomeShowTask(this, userLoggedOnInHmds));
  }

  @Override
  public void disconnectWithMessage(final int loginReqId, final String message) {
    // The status text is queued first; the disconnect by design that follows reaches
    // handleDisconnect and, when not retrying, ends in handleFinalDisconnect.
    Logs.runOnEdt(new StatusSetTask(this, message));
    final ReconnectableConnection session = getSession2();
    if (session != null) {
      session.disconnectWith(loginReqId, DisconnectReason.DISCONNECT_BY_DESIGN);
    }
  }

  @Override
  protected Window findParentWindow() {
    // Order of choice: the welcome window if one exists, then the client context's parent window
    // in demo mode, and otherwise the main panel's window.
    final Window welcomeWindow = WelcomeState.getWindow();
    if (welcomeWindow != null) {
      return WelcomeState.getWindow();
    }
    return getClientContext() == null ? getMainPanel().getWindow() :
      (getClientContext().isDemoMode()? getClientContext().getParentWindow() : getMainPanel().getWindow());
  }

  @Override
  public void runAsync(final Runnable runnable) {
    // When the read-only panel differs from the owner, the runnable runs on that panel; otherwise
    // it runs on the owner.
    final LoginDialogView panel = getMainPanel();
    if (panel != owner) {
      panel.runAsync(runnable);
    } else {
      owner.runAsync(runnable);
    }
  }

  @Override
  public void handleDownloadError(final boolean fatal) {
    // The flag picks which error runnable is queued to run later.
    if (!fatal) {
      StringUtils.runLater(new DownloadErrorRunnable(this));
    } else {
      StringUtils.runLater(new FatalDownloadErrorRunnable(this));
    }
  }

  @Override
  public void refreshLoginContext(final String uniqueId) {
    // Only an open LoginContext frame is reloaded; when none is found, nothing happens.
    final LoginContext loginContext = SwingUtils.findFrame(LoginContext.class);
    if (loginContext != null) {
      loginContext.reload();
    }
  }

  public ReadOnlyAppController(final LoginWindow owner, final LoginSession loginSession) {
    super(loginSession);
    this.owner = owner;
  }

  private void showMessage(final String msg, final Integer msgId, final Icon i,
          final int callbackAction) {
    // The welcome state is reset and running set before the error task is built, for both delivery
    // paths below.
    WelcomeState.reset();
    setRunning(true);
    final Runnable task = new LoginErrorTask(this, msg, msgId, i);
    // When callbackAction is 1 the misc URLs are fetched first and the task runs afterwards; any
    // other value runs it straight away on the event thread.
    if (callbackAction == 1) {
      MiscUrl.requestMiscUrlsThen(new InvokeLaterRunnable(this, task));
    } else {
      Logs.runOnEdt(task);
    }
  }

  @Override
  public void onLockout() {
    // Same order as in showMessage: clear the input, reset the welcome state and mark running
    // before the login start task is queued on the event thread.
    getMainPanel().clearFields();
    WelcomeState.reset();
    setRunning(true);
    Logs.runOnEdt(new LoginStartTask(this));
  }

  @Override
  public TwsLoginSettings getLoginSettings() {
    // Taken from the main panel, so while a read-only login is active these are the read-only
    // controller's settings.
    return getMainPanel().getLoginSession();
  }

  /**
   * Login window used as the main panel when read-only is not allowed, and the source of the theme
   * and user values.
   */
  private final LoginWindow owner;

  // Looks up the read-only launch controller and attaches this context to it if it has none yet
  private TwsReadOnlyLaunchController resolveReadOnlyControl() {
    // Returns null when there is no session or no cipher provider; callers treat null as not
    // read-only.
    if (getSession2() == null) {
      return null;
    }
    final CipherProvider cp = getSession2().getCipherProvider();
    if (cp == null) {
      return null;
    }
    final TwsReadOnlyLaunchController rollc = getSession2().getCipherProvider().getReadOnlyLaunch();
    if (rollc.getContext() == null) {
      rollc.setContext(this);
    }
    return rollc;
  }

  private boolean isReadOnlyAllowed() {
    final TwsReadOnlyLaunchController rollc = resolveReadOnlyControl();
    // All three conditions must hold: a controller exists, the login is read-only, and that
    // controller has a controller of its own.
    return rollc != null && resolveReadOnlyControl().isReadOnlyLogin() && resolveReadOnlyControl().hasController();
  }

  @Override
  public String getInstallType() {
    // Checks run in this order and the first match wins; "C" is returned when none of them match.
    if (InstallerType.getInstance().isInstall4jUpdatable()) {
      return "I";
    } else if (SettingsDirectory.isJnlp()) {
      return "W";
    } else if (InstallerType.getInstance().isInstall4jStandalone()) {
      return "S";
    }
    return "C";
  }

  @Override
  public boolean isDarkTheme() {
    return owner.isDarkTheme();
  }

  @Override
  public boolean isLightTheme() {
    return owner.isLightTheme();
  }

  @Override
  public BeeUser getBeeUser() {
    return owner.getBeeUser();
  }

  @Override
  protected boolean isTimeoutEnabled() {
    return true;
  }

  @Override
  public long getMaxWaitMillis() {
    // Long.MAX_VALUE leaves the wait with no practical upper bound.
    return Long.MAX_VALUE;
  }
}
