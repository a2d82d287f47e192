package obtator.jclient;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Paths;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.autorestart.AutoRestart;
import obtator.autorestart.AutoRestartDescriptorBuilder;
import obtator.autorestart.AutoRestartType;
import obtator.autoupdate.AutoUpdateException;
import obtator.autoupdate.AutoUpdateServiceProvider;
import obtator.feature.welcome.WelcomeState;
import obtator.iserver.IServerLocator;
import obtator.iserver.IsvToken;
import obtator.jauthentication.AuthListener;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AccountSelectionDialog;
import obtator.jauthentication.AuthenticationDialog;
import obtator.jauthentication.CipherProvider;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.TaggedLabel;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginNameUtils;
import obtator.jclient.login.LoginSession;
import obtator.jclient.login.TwsLoginSettings;
import obtator.jconnection.ClientContext;
import obtator.jconnection.ClientContextAccess;
import obtator.jconnection.ConnectionBase;
import obtator.jconnection.DisconnectDetails;
import obtator.jconnection.DisconnectReason;
import obtator.jconnection.HyperlinkPanel;
import obtator.jconnection.ReconnectableConnection;
import obtator.jsetting.AppSettings;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.url.MiscUrl;

/**
 * The login window's side of a login: the connection calls it with progress, errors and the
 * end of the login, and it shows them in the window's view.
 */
public abstract class Authenticator extends ConnectionBase {
    private static final Logger log = LogManager.getLogger(Authenticator.class);
    private final PendingStep passwordReset = new PasswordResetStep();
    private final PendingStep restart = new RestartStep();
    private final obtator.jauthentication.Authenticator gatewaySide = new GatewaySide();
    private boolean restartStarted;
    private volatile boolean connected;
    private volatile long loginStart;
    private ReconnectableConnection clearedSession;

    protected Authenticator(LoginSession loginSession) {
        super(loginSession);
    }

    /** This login as the gateway authentication sees it (LoginContext.getAuthenticator). */
    public obtator.jauthentication.Authenticator getGatewaySide() {
        return this.gatewaySide;
    }

    /** A step the login may still have to take: needed or not, and how to start it. */
    interface PendingStep {
        boolean isRequired();

        void start(boolean silent);
    }

    /** The form the login is shown in. */
    protected abstract LoginDialogView getMainPanel();

    // what the window shows of the login; the connection's calls below end up here

    /** A failed login: the message, its code and icon; callbackAction 1 fetches the misc URLs first. */
    public abstract void showMessage(String msg, Integer msgId, IconProvider icon, int callbackAction);

    public abstract void showMessage(TaggedLabel msg, Integer msgId, IconProvider icon);

    /** The login passed: the form is locked and the client context the application runs in comes back. */
    public abstract ClientContext completeLogin(int loginReqId);

    public abstract void handleDisconnect(DisconnectDetails status);

    public abstract void handleFinalDisconnect(boolean userLoggedOnInHmds);

    public abstract void disconnectWithMessage(int loginReqId, String message);

    public abstract void handleNeedSsl(int reqid);

    public abstract void handleDownloadError(boolean fatal);

    public abstract void refreshLoginContext(String uniqueId);

    public abstract void runAsync(Runnable runnable);

    public abstract TwsLoginSettings getLoginSettings();

    public abstract BeeUser getBeeUser();

    /** "I" updatable install, "W" web start, "S" standalone, "C" other. */
    public abstract String getInstallType();

    public abstract boolean isDarkTheme();

    public abstract boolean isLightTheme();

    public abstract boolean isAutoReconnect();

    public abstract long getMaxWaitMillis();

    protected abstract boolean isTimeoutEnabled();

    protected abstract Window getLoginWindow();

    protected abstract Window findParentWindow();

    /** Puts a window the login opened back: a dialog of the login is reset, the form re-armed. */
    protected abstract void setWindow(Window window);

    /** The connection of the running login. */
    public ReconnectableConnection getConnection() {
        return this.getSession2();
    }

    /** The login's connection as the session state sees it: the current one, else the one last forgotten. */
    protected ReconnectableConnection getConnectionState() {
        return this.getSession2() != null ? this.getSession2() : this.clearedSession;
    }

    /** Forgets the connection, so the next login makes a new one. */
    protected void clearSession() {
        this.clearedSession = this.getSession2() != null ? this.getSession2() : this.clearedSession;
        this.setSession(null);
    }

    /** The application the launcher handed over to, once it runs. */
    protected ClientContext getClientContext() {
        return ClientContextAccess.getClientContext();
    }

    // the connection's calls (LoginListener), passed on to the window

    @Override
    public void reportError(String message, Integer errorCode, IconProvider icon, int callbackAction) {
        this.showMessage(message, errorCode, icon, callbackAction);
    }

    @Override
    public void reportAuthError(TaggedLabel error, Integer code, IconProvider icon) {
        this.showMessage(error, code, icon);
    }

    @Override
    public ClientContext getConnectionInfo(int connectAttempt) {
        return this.completeLogin(connectAttempt);
    }

    @Override
    public void handleEvent(DisconnectDetails details) {
        this.handleDisconnect(details);
    }

    @Override
    public void showMessage(int loginReqId, String message) {
        this.disconnectWithMessage(loginReqId, message);
    }

    @Override
    protected Window getMainWindow() {
        return this.getLoginWindow();
    }

    @Override
    protected Window getOwnerWindow() {
        return this.findParentWindow();
    }

    /** Ends the login from one of its prompts (over the parent): closing the login window ends the launcher. */
    @Override
    protected void closeWindow(Window parent) {
        this.setWindow(parent);
        this.getMainWindow().dispose();
    }

    @Override
    public TwsLoginSettings getLoginModel() {
        return this.getLoginSettings();
    }

    @Override
    public BeeUser getServerInfo() {
        return this.getBeeUser();
    }

    @Override
    public void runOnEdt(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public void onAuthFinished(int level, AuthListener3 status) {
        this.setRunning(false);
    }

    @Override
    public void setVisible(boolean visible) {
        this.getMainPanel().getWindow().setVisible(visible);
    }

    @Override
    public String getUser() {
        LoginSession session = this.getSession();
        return session == null ? null : session.getUser();
    }

    /** The form holds what a login needs. */
    @Override
    public boolean isReady() {
        return this.getMainPanel().isValidInput();
    }

    @Override
    public boolean isClosed() {
        Window window = this.getMainPanel().getWindow();
        return window == null || !window.isDisplayable();
    }

    @Override
    public boolean isAutoLogin() {
        TwsLoginSettings settings = this.getLoginSettings();
        return settings != null && settings.isAutoLogin();
    }

    /** Ends the running login: its connection is dropped. */
    @Override
    public void stop() {
        ReconnectableConnection session = this.getSession2();
        if (session != null) {
            session.disconnect(0, DisconnectReason.DISCONNECT_BY_DESIGN);
        }
        this.setRunning(false);
    }

    @Override
    protected void setRunning(boolean running) {
        super.setRunning(running);
        if (running) {
            this.loginStart = System.currentTimeMillis();
        }
    }

    /** How long the running login has taken. */
    @Override
    public long getElapsedMillis() {
        return this.loginStart == 0 ? 0 : System.currentTimeMillis() - this.loginStart;
    }

    @Override
    public void setRetryCount(int count) {
        this.resetAttempts();
        for (int i = 1; i < count; i++) {
            this.restart();
        }
    }

    /** The login form's trading mode is paper: the connect request asks for the paper account. */
    @Override
    public boolean isPaperTrading() {
        Window window = this.getMainPanel().getWindow();
        return window instanceof LoginContext && AbstractLoginDialog.TradingMode.PAPER.code().equals(((LoginContext) window).getTradingModeCode());
    }

    /** A read-only login cannot take over a competing read-write session. */
    @Override
    protected boolean isReadWrite() {
        ReconnectableConnection session = this.getSession2();
        CipherProvider provider = session == null ? null : session.getCipherProvider();
        return provider == null || !provider.getReadOnlyLaunch().isReadOnlyLogin();
    }

    protected abstract void showDialog(Window parent, String title, String text, int messageType, Icon icon);

    static LoginDialogView view(Authenticator owner) {
        return owner.getMainPanel();
    }

    static void showError(Authenticator owner, Window parent, String text, String title, int code, Icon icon) {
        owner.showDialog(parent, title, text, code, icon);
    }

    static void setBusy(Authenticator owner, boolean busy) {
        owner.setRunning(busy);
    }

    /** After the password notice: the reset of the password, when the gateway offers it. */
    static PendingStep prompt(Authenticator owner) {
        return owner.passwordReset;
    }

    /** After the final disconnect: the daily restart of a user who has it on. */
    static PendingStep followUp(Authenticator owner) {
        return owner.restart;
    }

    static boolean isFollowUpHandled(Authenticator owner) {
        return owner.restartStarted;
    }

    static void startPasswordReset(Authenticator owner) {
        HyperlinkPanel.showLoginFailed(owner.getMainPanel().getWindow());
    }

    private final class PasswordResetStep implements PendingStep {
        @Override
        public boolean isRequired() {
            return MiscUrl.PASS_RESET_AUTO.hasUrl();
        }

        @Override
        public void start(boolean silent) {
            startPasswordReset(Authenticator.this);
            // the reset dialog is closed: the form takes a new try
            view(Authenticator.this).setInputEnabled(true);
        }
    }

    /** The authentication's side of this login: the connection it attached, this login's settings. */
    private final class GatewaySide extends obtator.jauthentication.Authenticator {
        @Override
        public boolean isLoggingEnabled() {
            TwsLoginSettings settings = Authenticator.this.getLoginSettings();
            return settings != null && settings.isLoggingEnabled();
        }

        /** A login that the connection repeats after its first attempt. */
        @Override
        public boolean isRelogin() {
            return Authenticator.this.getStatus() > 1;
        }

        @Override
        public void onAuthenticationCompleted() {
            WelcomeState.setStep("Step1", this.getCipherProvider().getDescription());
        }

        @Override
        public void connect(IsvToken token) {
            ReconnectableConnection session = Authenticator.this.getSession2();
            if (session != null) {
                session.connect(Authenticator.this.getSession());
            }
        }

        /** The authentication runs: its watchdog starts. */
        @Override
        public void process() {
            ReconnectableConnection session = Authenticator.this.getSession2();
            if (session != null) {
                session.startAuthentication();
            }
        }

        @Override
        public void startup() {
            Authenticator.this.setRunning(true);
        }

        /** A second-factor prompt is open. */
        @Override
        public boolean isSecondFactor() {
            for (Window window : Window.getWindows()) {
                if ((window instanceof AuthenticationDialog || window instanceof AccountSelectionDialog) && window.isShowing()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void notifyFailure() {
            log.info("Misc URLs not requested while the second factor is asked");
        }
    }

    private final class RestartStep implements PendingStep {
        @Override
        public boolean isRequired() {
            LoginSession session = Authenticator.this.getSession();
            return session != null && AutoRestart.isPlatformSupported() && AutoRestart.isEnabledForUser(session.getResolvedLoginName());
        }

        /**
         * Restarts the launcher, which logs the same user in again: the session token goes to the
         * user's autorestart file, which the next start reads back (-Drestart=the user's directory).
         */
        @Override
        public void start(boolean silent) {
            Authenticator.this.restartStarted = true;
            LoginSession session = Authenticator.this.getSession();
            String userDir = LoginNameUtils.obfuscate(session.getResolvedLoginName());
            AuthListener token = AutoRestart.getSessionToken(session);
            try {
                if (token != null) {
                    AutoRestart.writeToDir(AutoRestartDescriptorBuilder.create().setAutoRestartType(AutoRestartType.DAILY)
                            .setSessionId(String.valueOf(IServerLocator.getIServer().getSessionId()))
                            .setLoginName(session.getResolvedLoginName()).setSessionToken(token)
                            .setPaperMode(JtsIniSettings.paperTradingMode.equals(JtsIniSettings.tradingModeOf(JtsIniSettings.currentSection())))
                            .build(), Paths.get(AppSettings.getSettingsDir(), userDir));
                }
                AutoUpdateServiceProvider.getService().restartJvm(userDir, silent);
            } catch (IOException | AutoUpdateException e) {
                log.error("Restart failed", e);
                Authenticator.this.getMainPanel().getWindow().setVisible(true);
            }
        }
    }
}
