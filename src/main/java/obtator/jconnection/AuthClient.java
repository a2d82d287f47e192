package obtator.jconnection;

import java.util.Date;
import java.util.Locale;

import obtator.iserver.IServerLocator;
import obtator.iserver.IsvToken;
import obtator.jauthentication.AbstractCipherHolder;
import obtator.jauthentication.ActionTarget;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthListener4;
import obtator.jauthentication.AuthMessage;
import obtator.jauthentication.AuthParameters;
import obtator.jauthentication.AuthenticationHandler;
import obtator.jauthentication.AuthResponse;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.NsConnectRequest;
import obtator.jauthentication.SecurityMode;
import obtator.jauthentication.TaggedLabel;
import obtator.jauthentication.TokenType;
import obtator.jauthentication.crypt.CipherStatus;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginEnvironment;
import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.jutils.Logs;
import obtator.jutils.NamedThread;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.MiscUrl;

/**
 * Class: AuthClient <br>
 *
 * This class contains the methods that handle replies to login
 * request.
 */
class AuthClient extends AbstractCipherHolder implements AuthListener4
{

    /**
     * Starts as DONE. resetAuthState sets INIT and markAuthenticating sets AUTH; the reply
     * handlers that end a login set it back to DONE.
     */
    private JTSAuthConnection.AuthClientState authState = JTSAuthConnection.AuthClientState.DONE;
    private final TwsReadOnlyLaunchController readOnlyInfo = new TwsReadOnlyLaunchController();
    /**
     * Set true only by a live-mode login prompt and cleared by later login replies.
     */
    private boolean loginSent;
    private final String loginName; // name of login session
    private boolean stopped;
    final ReconnectableConnection authManager;

    AuthClient(final ReconnectableConnection authManager, final String loginName) {
        this.authManager = authManager;
        this.loginName = loginName;
    }

    /**
     * The login name is taken from the timestamp formatted as hex time.
     */
    AuthClient(final ReconnectableConnection authManager, final long timestamp) {
        this.authManager = authManager;
        this.loginName = NsConnectRequest.formatHexTime(timestamp);
    }

    /**
     * Disconnects the current session by design and flags the handler
     */
    @Override
    public void disconnect() {
        try {
            authManager.disconnect(authManager.getActiveSessionId(), DisconnectReason.DISCONNECT_BY_DESIGN);
        } catch (Exception e) {
            Logs.logErrorThrowable(e);
        }
        // This runs even when disconnect throws, because the exception is only logged.
        ReconnectableConnection.getHandler(authManager).setConnected(false);
    }

    @Override
    public boolean isConnected() {
        return ReconnectableConnection.getHandler(authManager).isReady();
    }

    @Override
    public boolean isProxied() {
        return ReconnectableConnection.isProxied(authManager);
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public boolean isSecureLogin() {
        return LoginSession.isSecure(ReconnectableConnection.getSession(authManager));
    }

    /**
     * Sets reconnect attemp number
     *
     * @param number Number of reconnect attemps
     */
    @Override
    public void setReconnectAttempt(final int number) {
        ReconnectableConnection.getHandler(authManager).setStatus(number);
    }

    @Override
    public BeeUser getConfig() {
        return ReconnectableConnection.getHandler(authManager).getServerInfo();
    }

    @Override
    public void resetAuthState() {
        authState = JTSAuthConnection.AuthClientState.INIT;
    }

    @Override
    public void markAuthenticating() {
        authState = JTSAuthConnection.AuthClientState.AUTH;
    }

    @Override
    public boolean isReconnecting() {
        // Outside test mode, a demo user who is not yet logged in defers to the handler, and only
        // while the state is INIT.
        if (!ServerEndpoint.isTestMode()) {
            if (isDemoUser() && !isLoggedIn()) {
                if (authState != JTSAuthConnection.AuthClientState.INIT) {
                    return false;
                }
                return ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isReconnecting();
            }
        }
        // In every other case, reconnecting means an authentication is in progress.
        return authState == JTSAuthConnection.AuthClientState.AUTH;
    }

    /**
     * Forward event to the handler
     */
    @Override
    public void onConnected() {
        AuthListener4 target = this;
        // Outside test mode the event is dropped for non-demo users and forwarded to the handler
        // for demo users.
        if (!ServerEndpoint.isTestMode()) {
            if (!isDemoUser()) {
                return;
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        target.onConnected();
    }

    @Override
    public void onLoginFailed(final int sessionID, final String message) {
        authManager.reportLoginFailure(sessionID, message);
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    /**
     * Login error handler.
     * @param sessionID the number
     * @param label the error label to show
     */
    @Override
    public void onLoginError(final int sessionID, final TaggedLabel label) {
        ReconnectableConnection.showLoginError(authManager, sessionID, null, label, null, null, Integer.MAX_VALUE);
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    @Override
    public void onLoginErrorWithParams(final int sessionID, final TaggedLabel label, final IconProvider iconId) {
        ReconnectableConnection.showLoginError(authManager, sessionID, null, label, null, iconId, Integer.MAX_VALUE);
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    @Override
    public void onTextMessage(final int sessionID, final String message, final int indentLevel) {
        if (!ServerEndpoint.isTestMode()) {
            if (isDemoUser()) {
                ((AuthListener4) ReconnectableConnection.getHandler(authManager))
                        .onTextMessage(sessionID, message, indentLevel);
                return;
            }
        }
        authManager.showTextMessage(sessionID, message, indentLevel);
    }

    /**
     * @param sessionID session ID
     */
    @Override
    public void onSessionLost(final int sessionID) {
        authManager.onConnectionLost(sessionID);
    }

    /**
     * @param sessionID session ID
     */
    @Override
    public void onDisconnectNotice(final int sessionID) {
        authManager.onConnectionClosed(sessionID);
    }

    /**
     * Login completed
     *
     * @param sessionID session ID
     */
    @Override
    public void completeLogin(final int sessionID) {
        // Cleared before the checks below, so it is also cleared when completion is aborted.
        loginSent = false;
        final boolean testMode = ServerEndpoint.isTestMode();
        // The connection flag and the session id are both read under the authManager lock.
        synchronized (authManager) {
            // in test mode the connection flag itself is compared with the session id
            int expectedId = authManager.isConnected() ? 1 : 0;
            // Outside test mode, completion needs a live connection and a sessionID equal to the
            // current session id. A reply from a session replaced by a reconnect is dropped, and
            // the state is left unchanged.
            if (!testMode) {
                if (expectedId == 0) {
                    Logs.logInfoMessage("Can't complete login, not connected:" + sessionID);
                    return;
                }
                expectedId = sessionID;
            }
            if (expectedId != authManager.getActiveSessionId()) {
                Logs.logInfoMessage("Can't continue login, reconnection occurred. Aborted:" + sessionID);
                return;
            }
            authState = JTSAuthConnection.AuthClientState.DONE;
        }
        // Post-authentication work runs on its own thread outside the lock, named for example
        // "PostAuthenticateS7" for session 7.
        new NamedThread(new PostAuthenticateTask(this, sessionID), "PostAuthenticateS" + sessionID).start();
    }

    @Override
    public void onBadUsername(final int sessionID) {
        loginSent = false;
        // Only live demo users get a failure report instead of the BadUsername dialog.
        if (!ServerEndpoint.isLive()) {
            ReconnectableConnection.showLoginError(authManager, sessionID, Messages.get("BadUsername"),
                    null, null, null, 1);
        }
        else {
            if (ReconnectableConnection.isDemo(authManager)) {
                authManager.reportLoginFailure(sessionID, Messages.get("Demo_not_available"));
            }
            else {
                ReconnectableConnection.showLoginError(authManager, sessionID, Messages.get("BadUsername"),
                        null, null, null, 1);
            }
        }
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    @Override
    public void onBadPassword(final int sessionID) {
        loginSent = false;
        // Every path except live demo users shows the same BadUsername text as a bad user name
        // does.
        if (!ServerEndpoint.isLive()) {
            ReconnectableConnection.showLoginError(authManager, sessionID, Messages.get("BadUsername"),
                    null, null, null, 1);
        }
        else {
            if (ReconnectableConnection.isDemo(authManager)) {
                ReconnectableConnection.showLoginError(authManager, sessionID, Messages.get("Demo_bad_password"),
                        null, null, null, 1);
            }
            else {
                ReconnectableConnection.showLoginError(authManager, sessionID, Messages.get("BadUsername"),
                        null, null, null, 1);
            }
        }
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    @Override
    public void onAccountCheck(final int sessionID) {
        ReconnectableConnection.getHandler(authManager).setRetryCount(sessionID);
    }

    @Override
    public void onLoginRejected(final int sessionID) {
        loginSent = false;
        authManager.onLoginRejected(sessionID);
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    @Override
    public void onLoginInfo(final AuthResponse listener) {
        loginSent = false;
        ReconnectableConnection.getHandler(authManager).addTimestamp(listener);
    }

    @Override
    public void onAccountInfo(final int key,
                              final AuthResponse account,
                              final String accessKey,
                              final Date expireTime,
                              final AuthListener3 listener,
                              final boolean silent) {
        loginSent = false;
        ReconnectableConnection.getHandler(authManager).recordAttempt(key, account, accessKey, expireTime, listener, silent);
    }

    @Override
    public void onLoginPrompt(final int sessionID, final AuthListener3 listener) {
        // Tokens are cleared on every prompt, before any mode check.
        AuthenticationHandler.clearTokens();

        // In live mode the prompt stops the watchdog, marks the login as sent and turns off
        // reconnect. It resets the throttle unless the login option is on, then ends the attempt
        // with a suppressed-message failure, which sets the state to DONE.
        if (ServerEndpoint.isLive()) {
            if (ReconnectableConnection.getLoginWatchdog(authManager) != null) {
                ReconnectableConnection.getLoginWatchdog(authManager).expire();
            }
            loginSent = true;
            authManager.setReconnectEnabled(false);

            if (!ReconnectableConnection.getHandler(authManager).getHotBackupStrategy().on()) {
                if (authManager.getThrottleTimer() != null) {
                    authManager.getThrottleTimer().reset();
                }
            }
            onLoginFailed(sessionID, "SUPPRESS_MESSAGE_BOX");
        }
        // The handler receives the step in every mode, including after the live-mode failure
        // above.
        ReconnectableConnection.getHandler(authManager).onAuthStep(sessionID, listener);
    }

    @Override
    public void onSecureLoginPrompt(final int sessionID, final AuthListener3 listener) {
        final boolean live = ServerEndpoint.isLive();
        AuthenticationHandler.clearTokens();

        if (live) {
            if (ReconnectableConnection.getLoginWatchdog(authManager) != null) {
                ReconnectableConnection.getLoginWatchdog(authManager).expire();
            }
            authManager.setReconnectEnabled(false);
        }

        // Outside live mode the login option alone decides whether the check is required.
        boolean isCheckRequired = ReconnectableConnection.getHandler(authManager).getHotBackupStrategy().on();
        if (live) {
            if (!isCheckRequired) {
                if (authManager.getThrottleTimer() != null) {
                    authManager.getThrottleTimer().reset();
                }
            }
            // In live mode, server availability replaces the login option; the option only decides
            // the throttle reset.
            isCheckRequired = IServerLocator.getIServer().isAvailable();
        }

        if (!isCheckRequired) {
            // When no check is required the attempt ends with a suppressed message box, but the
            // handler still receives the secure prompt.
            onLoginError(sessionID, new TaggedLabel("SUPPRESS_MESSAGE_BOX", true, 15));
        }
        ReconnectableConnection.getHandler(authManager)
                .onAuthStepMessage(sessionID, listener, AuthMessage.SECURE_PROMPT.value());
    }

    @Override
    public void onNeedSsl(final int sessionID, final AuthListener3 listener) {
        ReconnectableConnection.getHandler(authManager).onNeedSsl(sessionID, listener);
    }

    @Override
    public void runAfterLogin(final Runnable listener, final AuthListener3 failureListener) {
        loginSent = false;
        ReconnectableConnection.getHandler(authManager).runWithAuth(listener, failureListener);
    }

    @Override
    public void onAuthNotice(final int sessionID, final AuthListener3 completionHandler) {
        ReconnectableConnection.getHandler(authManager).onAuthFinished(sessionID, completionHandler);
    }

    @Override
    public boolean isDemoUser() {
        final boolean testMode = ServerEndpoint.isTestMode();
        // A demo user needs a handler implementing AuthListener4. Outside test mode the handler's
        // own answer also has to be true.
        boolean isDemo = ReconnectableConnection.getHandler(authManager) instanceof AuthListener4;
        if (!testMode) {
            if (!isDemo) {
                return false;
            }
            isDemo = ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isDemoUser();
        }
        return isDemo;
    }

    @Override
    public boolean isLoggedIn() {
        final boolean live = ServerEndpoint.isLive();
        // In live mode the handler must implement AuthListener4 and report logged in. Otherwise
        // the instanceof result alone decides.
        boolean isLoggedIn = ReconnectableConnection.getHandler(authManager) instanceof AuthListener4;
        if (live) {
            if (!isLoggedIn) {
                return false;
            }
            isLoggedIn = ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isLoggedIn();
        }
        return isLoggedIn;
    }

    @Override
    public TokenType getTokenType() {
        // Outside live mode the token type is always PWD. In live mode only demo users ask the
        // handler, and everyone else falls back to PWD with a warning.
        if (!ServerEndpoint.isLive()) {
            return TokenType.PWD;
        }

        if (isDemoUser()) {
            return ((AuthListener4) ReconnectableConnection.getHandler(authManager)).getTokenType();
        }

        Logs.logWarning("Incorrect authentication mode, no token");
        return TokenType.PWD;
    }

    @Override
    public AuthParameters getAccount() {
        // As with the token type, parameters come only from a demo user's handler in live mode;
        // every other path returns null.
        if (!ServerEndpoint.isLive()) {
            return null;
        }

        if (isDemoUser()) {
            return ((AuthListener4) ReconnectableConnection.getHandler(authManager)).getAccount();
        }

        Logs.logWarning("Incorrect authentication mode, no auth params");
        return null;
    }

    @Override
    public SecurityMode getConfigValue() {
        AuthListener4 target = this;
        if (!ServerEndpoint.isTestMode()) {
            // Outside test mode, non-demo users get the launcher's security mode.
            if (!isDemoUser()) {
                return LoginLauncher.getInstance().getSecurityMode();
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        return target.getConfigValue();
    }

    @Override
    public void onServerMessage(final int attempt, final String token) {
        final boolean live = ServerEndpoint.isLive();
        AuthListener4 target = this;
        // In live mode, messages for non-demo users are only logged; demo users forward to the
        // handler.
        if (live) {
            if (!isDemoUser()) {
                Logs.logWarning("Incorrect authentication mode:" + token);
                return;
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        target.onServerMessage(attempt, token);
        if (!live) {
            Logs.logWarning("Incorrect authentication mode:" + token);
        }
    }

    /**
     * @param attempt attempt number
     * @param data    binary data
     * @return whether the data was processed
     */
    @Override
    public boolean onBinaryMessage(final int attempt, final byte[] data) {
        final boolean live = ServerEndpoint.isLive();
        // Outside live mode the data is not passed on, and the result is simply whether the user
        // is a demo user.
        boolean handled = isDemoUser();
        if (live) {
            if (handled) {
                return ((AuthListener4) ReconnectableConnection.getHandler(authManager)).onBinaryMessage(attempt, data);
            }
            Logs.logWarning("Incorrect authentication mode sessioID:" + attempt + ":" + data);
            handled = false;
        }
        return handled;
    }

    /**
     * Called to post login results
     *
     * @param session client description
     */
    @Override
    public void onLoginResult(final LoginSession session) {
        if (!ServerEndpoint.isTestMode()) {
            // The handler hears the result only when it implements AuthListener4, but the session
            // observer is updated in every mode.
            if (ReconnectableConnection.getHandler(authManager) instanceof AuthListener4) {
                ((AuthListener4) ReconnectableConnection.getHandler(authManager)).onLoginResult(session);
            }
        }
        ReconnectableConnection.getHandler(authManager).getSession().setLoginContext(session);
    }

    @Override
    public String getDescription() {
        // Demo users get the "proxy for " prefix before the short name.
        return (isDemoUser() ? "proxy for " : "") + authManager.getShortName();
    }

    /**
     * @return current login environment host
     */
    @Override
    public String getHostName() {
        final boolean live = ServerEndpoint.isLive();
        final LoginContext model = ReconnectableConnection.getHandler(authManager).getLoginModel();
        // Outside live mode the model and the environment are assumed non-null. In live mode a
        // missing one yields a null host.
        final LoginEnvironment env = !live ? model.getEnvironment()
                : (model == null ? null : model.getEnvironment());
        return !live ? env.getHost() : (env == null ? null : env.getHost());
    }

    /**
     * @return current login environment token object
     */
    @Override
    public IsvToken getServerInfo() {
        final boolean live = ServerEndpoint.isLive();
        final LoginContext model = ReconnectableConnection.getHandler(authManager).getLoginModel();
        // Same null handling as getHostName.
        final LoginEnvironment env = !live ? model.getEnvironment()
                : (model == null ? null : model.getEnvironment());
        return !live ? env.getServerInfo() : (env == null ? null : env.getServerInfo());
    }

    @Override
    public boolean isSecureSession() {
        boolean isActive = isDemoUser();
        // Outside test mode, non-demo users are never reported as in a secure session.
        if (!ServerEndpoint.isTestMode()) {
            isActive = isActive
                    ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isSecureSession()
                    : false;
        }
        return isActive;
    }

    @Override
    public boolean isBusy() {
        boolean isBusy = isDemoUser();
        // Outside live mode this is the demo flag. In live mode non-demo users always count as
        // busy.
        if (!ServerEndpoint.isLive()) {
            return isBusy;
        }
        return isBusy ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isBusy() : true;
    }

    @Override
    public boolean isLocked() {
        boolean isLocked = isDemoUser();
        // Outside test mode, non-demo users always count as locked.
        if (!ServerEndpoint.isTestMode()) {
            isLocked = isLocked
                    ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isLocked()
                    : true;
        }
        return isLocked;
    }

    @Override
    public boolean isActive() {
        boolean isBusy = isDemoUser();
        // For demo users outside test mode this uses the handler's secure-session state; non-demo
        // users count as active.
        if (!ServerEndpoint.isTestMode()) {
            isBusy = isBusy
                    ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isSecureSession()
                    : true;
        }
        return isBusy;
    }

    @Override
    public boolean isEnabled() {
        boolean isEnabled = isDemoUser();
        // Outside live mode this is the demo flag. In live mode non-demo users always count as
        // enabled.
        if (!ServerEndpoint.isLive()) {
            return isEnabled;
        }
        return isEnabled ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isEnabled() : true;
    }

    @Override
    public boolean isVisible() {
        boolean isVisible = ReconnectableConnection.getHandler(authManager) instanceof AuthListener4;
        // Outside test mode, when the handler does not implement AuthListener4, visibility falls
        // back to the URL default.
        if (!ServerEndpoint.isTestMode()) {
            isVisible = isVisible
                    ? ((AuthListener4) ReconnectableConnection.getHandler(authManager)).isVisible()
                    : MiscUrl.isLoaded();
        }
        return isVisible;
    }

    @Override
    public String getUserName() {
        AuthListener4 target = this;
        // In live mode non-demo users have no user name.
        if (ServerEndpoint.isLive()) {
            if (!isDemoUser()) {
                return null;
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        return target.getUserName();
    }

    @Override
    public Boolean getLastResult() {
        AuthListener4 target = this;
        // Outside test mode non-demo users have no last result.
        if (!ServerEndpoint.isTestMode()) {
            if (!isDemoUser()) {
                return null;
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        return target.getLastResult();
    }

    @Override
    public Locale getLocale() {
        AuthListener4 target = this;
        // Outside test mode non-demo users have no locale.
        if (!ServerEndpoint.isTestMode()) {
            if (!isDemoUser()) {
                return null;
            }
            target = (AuthListener4) ReconnectableConnection.getHandler(authManager);
        }
        return target.getLocale();
    }

    /**
     * @return read-only launch info
     */
    @Override
    public TwsReadOnlyLaunchController getReadOnlyInfo() {
        return readOnlyInfo;
    }

    /**
     * Post failed login message
     *
     * @param sessionID number of login attempt
     * @param message   to display
     */
    @Override
    public void onLoginFailedMsg(final int sessionID, final String message) {
        ReconnectableConnection.showLoginError(authManager, sessionID, message, null, 0, null, Integer.MAX_VALUE);
        authState = JTSAuthConnection.AuthClientState.DONE;
    }

    /**
     * @return <code>true</code> after a login prompt until the next login reply
     */
    @Override
    public boolean isLoginSent() {
        return loginSent;
    }

    @Override
    public CipherStatus getCipherStatus() {
        return authManager.getCipherStatus();
    }

    @Override
    public boolean isUserAllowed()
    {
        return ReconnectableConnection.getHandler(authManager).isRunning();
    }

    @Override
    public boolean isPaperLogin() {
        return ReconnectableConnection.getHandler(authManager).isCancelled();
    }

    @Override
    public boolean isRemoteLogin() {
        return ReconnectableConnection.getHandler(authManager).isConfirmed();
    }

    @Override
    public boolean isLoggedOn() {
        return ReconnectableConnection.getHandler(authManager).isAutoLogin();
    }

    @Override
    public String getPrimaryAccount() {
        return ReconnectableConnection.getHandler(authManager).getHost();
    }

    @Override
    public String getSecondaryAccount() {
        return ReconnectableConnection.getHandler(authManager).getPort();
    }

    @Override
    public boolean isMultiUser() {
        return ReconnectableConnection.getHandler(authManager).isPaperTrading();
    }

    @Override
    public void markStopped() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }


    /**
     * Handle paper user name
     * @param accountId - paper user
     */
    @Override
    public void onPaperUser(final String accountId)
    {
        final boolean testMode = ServerEndpoint.isTestMode();
        String prodUser = accountId;
        // Outside test mode an empty paper account is ignored. The production user comes from the
        // alias mapping, and the session user name is used when that mapping is empty.
        if (!testMode) {
            if (StringUtils.isEmpty(prodUser)) {
                return;
            }
            prodUser = ReconnectableConnection.getSession(authManager).getUserNameFromAlias();
        }

        if (!testMode) {
            if (StringUtils.isEmpty(prodUser)) {
                prodUser = ReconnectableConnection.getSession(authManager).getUserName();
            }
            // This log line carries no names; the names are reported only when both logging and
            // detailed logging are on.
            Logs.logInfo("CCP sent paperUser NOT PRINTED for prodUser NOT PRINTED");
            if (ReconnectableConnection.getHandler(authManager).getLoginModel().isLoggingEnabled()) {
                if (ReconnectableConnection.getHandler(authManager).getLoginModel().isDetailedLogging()) {
                    ActionTarget.report(String.format("CCP sent paperUser %s for prodUser %s",
                            accountId, prodUser), "CCP", true);
                }
            }
        }

        // The order matters: show the account, update the session (which posts the login result),
        // then persist the mapping.
        ReconnectableConnection.getHandler(authManager).showInfo(accountId);

        updateUserSettings(accountId);

        // The key is the production user, or the account itself in test mode. The stored value is
        // the encoded "S"-prefixed paper account.
        JtsIniSettings.savePaperUser(prodUser, LoginLauncher.encodeUser("S" + accountId));
    }

    private void updateUserSettings(final String paperAccount)
    {
        // Non-live or non-proxied sessions take the paper account directly. A live proxied session
        // instead gets a linked session for the paper account, copying its display name, linked
        // user and alias.
        if (!ServerEndpoint.isLive()) {
            ReconnectableConnection.getSession(authManager).setPaperUser(paperAccount);
        } else {
            if (!isProxied()) {
                ReconnectableConnection.getSession(authManager).setPaperUser(paperAccount);
            } else {
                final String linkedUser = ReconnectableConnection.getSession(authManager).getLinkedUser();
                final LoginSession session =
                        new LoginSession(paperAccount, ReconnectableConnection.getSession(authManager).getOptions());
                session.setDisplayName(ReconnectableConnection.getSession(authManager).getDisplayName());
                session.setLinkedUser(linkedUser);
                session.setAlias(ReconnectableConnection.getSession(authManager).getAlias());
                ReconnectableConnection.getSession(authManager).setLinkedSession(session);
            }
        }

        onLoginResult(ReconnectableConnection.getSession(authManager));
    }

    /**
     * Handle proxied user name
     * @param accountId - alias login name
     */
    @Override
    public void onUserAlias(final String accountId)
    {
        String prodUser = accountId;
        // Outside test mode an empty alias is ignored. Otherwise the alias mapping is stored
        // first, so the user name read next reflects it.
        if (!ServerEndpoint.isTestMode()) {
            if (StringUtils.isEmpty(prodUser)) {
                return;
            }

            Logs.logInfo("CCP sent userNameFromAlias='REAL USER NAME' for alias 'LOGIN NAME'");

            ReconnectableConnection.getSession(authManager).setUserNameFromAlias(accountId);

            prodUser = ReconnectableConnection.getSession(authManager).getUserName();
        }

        JtsIniSettings.savePaperUser(prodUser, LoginLauncher.encodeUser("S" + accountId));
        onLoginResult(ReconnectableConnection.getSession(authManager));
    }

    /**
     * Receive login state from server via CCP
     * @param isLoggedIn - user state
     */
    @Override
    public void setLoggedIn(final boolean isLoggedIn)
    {
        boolean isLoggedInActual = isLoggedIn;
        // Outside test mode, the method goes on only when the flag is true, the session is a paper
        // user and the connection is proxied.
        if (!ServerEndpoint.isTestMode()) {
            if (!isLoggedInActual) {
                return;
            }
            isLoggedInActual = ReconnectableConnection.getSession(authManager).isPaperUser();
        }
        if (!ServerEndpoint.isTestMode()) {
            if (!isLoggedInActual) {
                return;
            }
            isLoggedInActual = isProxied();
        }
        if (!isLoggedInActual) {
            return;
        }

        final String userName = ReconnectableConnection.getSession(authManager).getUserName();
        final LoginSession session =
                new LoginSession(ReconnectableConnection.getSession(authManager).getLoginName(),
                        ReconnectableConnection.getSession(authManager).getOptions());
        session.setDisplayName(ReconnectableConnection.getSession(authManager).getDisplayName());
        session.setLinkedUser(userName);
        ReconnectableConnection.getSession(authManager).setLinkedSession(session);
        ReconnectableConnection.getSession(authManager).setPaperUser((String)null);
        onLoginResult(ReconnectableConnection.getSession(authManager));
        ReconnectableConnection.getHandler(authManager).getSession().setLoginContext(ReconnectableConnection.getSession(authManager));
    }
}
