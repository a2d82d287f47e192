package obtator.jauthentication;

import java.util.Date;

import obtator.iserver.IsvToken;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginSession;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;

/**
 * A login connection's listener (AuthClient): its own names for the events of CipherProvider,
 * which the defaults below forward to, plus the token and account queries of a login.
 */
public interface AuthListener4 extends CipherProvider, ServerAuthProvider {
   void disconnect();

   @Override
   boolean isConnected();

   boolean isProxied();

   String getLoginName();

   boolean isSecureLogin();

   void setReconnectAttempt(int number);

   BeeUser getConfig();

   void resetAuthState();

   void markAuthenticating();

   boolean isReconnecting();

   void onConnected();

   void onLoginFailed(int sessionId, String message);

   void onLoginError(int sessionId, TaggedLabel label);

   void onLoginErrorWithParams(int sessionId, TaggedLabel label, IconProvider icon);

   void onTextMessage(int sessionId, String message, int value);

   void onSessionLost(int sessionId);

   void onDisconnectNotice(int sessionId);

   void completeLogin(int sessionId);

   void onBadUsername(int sessionId);

   void onBadPassword(int sessionId);

   void onAccountCheck(int sessionId);

   void onLoginRejected(int sessionId);

   void onLoginInfo(AuthResponse response);

   void onAccountInfo(int key, AuthResponse response, String accessKey, Date expireTime, AuthListener3 listener, boolean silent);

   void onLoginPrompt(int sessionId, AuthListener3 listener);

   void onSecureLoginPrompt(int sessionId, AuthListener3 listener);

   void runAfterLogin(Runnable task, AuthListener3 failureListener);

   void onAuthNotice(int sessionId, AuthListener3 listener);

   boolean isDemoUser();

   boolean isLoggedIn();

   TokenType getTokenType();

   AuthParameters getAccount();

   SecurityMode getConfigValue();

   boolean onBinaryMessage(int attempt, byte[] data);

   void onLoginResult(LoginSession session);

   String getHostName();

   @Override
   IsvToken getServerInfo();

   boolean isSecureSession();

   boolean isBusy();

   boolean isLocked();

   boolean isEnabled();

   boolean isVisible();

   String getUserName();

   Boolean getLastResult();

   TwsReadOnlyLaunchController getReadOnlyInfo();

   void onLoginFailedMsg(int sessionId, String message);

   boolean isLoginSent();

   boolean isUserAllowed();

   boolean isPaperLogin();

   boolean isRemoteLogin();

   boolean isLoggedOn();

   String getPrimaryAccount();

   String getSecondaryAccount();

   boolean isMultiUser();

   void markStopped();

   boolean isStopped();

   void onPaperUser(String accountId);

   void onUserAlias(String accountId);

   void setLoggedIn(boolean loggedIn);

   @Override
   default void onReady() {
      onConnected();
   }

   @Override
   default void setClientVersion(int version) {
      setReconnectAttempt(version);
   }

   @Override
   default void setLoginSession(LoginSession session) {
      onLoginResult(session);
   }

   @Override
   default void onError(int id, String message) {
      onLoginFailed(id, message);
   }

   @Override
   default void onTagged(int id, TaggedLabel label) {
      onLoginError(id, label);
   }

   @Override
   default void onTaggedIcon(int id, TaggedLabel label, IconProvider icon) {
      onLoginErrorWithParams(id, label, icon);
   }

   @Override
   default void onTextUpdate(int id, String text, int value) {
      onTextMessage(id, text, value);
   }

   @Override
   default void onCancel(int id) {
      onSessionLost(id);
   }

   @Override
   default void onRemove(int id) {
      onDisconnectNotice(id);
   }

   @Override
   default void onFlag(int id) {
      completeLogin(id);
   }

   @Override
   default void onEnd() {
      disconnect();
   }

   @Override
   default void onDone() {
      markAuthenticating();
   }

   @Override
   default void onSignal(int id) {
      onBadUsername(id);
   }

   @Override
   default void onReset(int id) {
      onBadPassword(id);
   }

   @Override
   default void onNotify(int id) {
      onAccountCheck(id);
   }

   @Override
   default void onMessage(AuthResponse response) {
      onLoginInfo(response);
   }

   @Override
   default void onSubscribe(int id, AuthResponse response, String user, Date time, AuthListener3 listener, boolean first) {
      onAccountInfo(id, response, user, time, listener, first);
   }

   @Override
   default void onAuth(int id, AuthListener3 listener) {
      onLoginPrompt(id, listener);
   }

   @Override
   default void onAuthCancel(int id, AuthListener3 listener) {
      onSecureLoginPrompt(id, listener);
   }

   @Override
   default void onRun(Runnable task, AuthListener3 listener) {
      runAfterLogin(task, listener);
   }

   @Override
   default void onAuthEnd(int id, AuthListener3 listener) {
      onAuthNotice(id, listener);
   }

   @Override
   default BeeUser getUser() {
      return getConfig();
   }

   @Override
   default boolean isOpen() {
      return isConnected();
   }

   @Override
   default boolean isAuthenticated() {
      return isLoggedIn();
   }

   @Override
   default boolean isPaused() {
      return isBusy();
   }

   @Override
   default boolean isAutoLogin() {
      return isLoggedOn();
   }

   @Override
   default boolean isRunning() {
      return isUserAllowed();
   }

   @Override
   default void onResult(int id) {
      onLoginRejected(id);
   }

   @Override
   default boolean isStopping() {
      return isStopped();
   }

   @Override
   default boolean isTimedOut() {
      return isLocked();
   }

   @Override
   default SecurityMode getSecurityMode() {
      return getConfigValue();
   }

   @Override
   default String getLabel() {
      return getLoginName();
   }

   @Override
   default IsvToken getIsvToken() {
      return getServerInfo();
   }

   @Override
   default boolean isConnecting() {
      return isReconnecting();
   }

   @Override
   default boolean isClosed() {
      return isPaperLogin();
   }

   @Override
   default boolean isRetrying() {
      return isLoginSent();
   }

   @Override
   default boolean isDisconnected() {
      return isSecureLogin();
   }

   @Override
   default boolean isSubscribed() {
      return isSecureSession();
   }

   @Override
   default boolean isLive() {
      return isMultiUser();
   }

   @Override
   default TwsReadOnlyLaunchController getReadOnlyController() {
      return getReadOnlyInfo();
   }

   @Override
   default String getValue() {
      return getUserName();
   }

   @Override
   default Boolean getFlag() {
      return getLastResult();
   }

   @Override
   default void onNotice(int id, String message) {
      onLoginFailedMsg(id, message);
   }

   @Override
   default boolean isLogged() {
      return isDemoUser();
   }

   @Override
   default void setName(String name) {
      onPaperUser(name);
   }

   @Override
   default void setFlagged(boolean flag) {
      setLoggedIn(flag);
   }

   @Override
   default String getKeyName() {
      return getHostName();
   }

   @Override
   default void onKeyChanged(String name) {
      onUserAlias(name);
   }

   @Override
   default void onRefresh() {
      resetAuthState();
   }

   @Override
   default boolean isPending() {
      return isEnabled();
   }

   @Override
   default String getAddress() {
      return getPrimaryAccount();
   }

   @Override
   default String getPath() {
      return getSecondaryAccount();
   }
}
