package obtator.jauthentication;

import java.util.Date;
import java.util.Locale;

import obtator.iserver.IsvToken;
import obtator.jauthentication.crypt.CipherHandle;
import obtator.jauthentication.crypt.CipherStatus;
import obtator.jclient.BeeUser;
import obtator.jclient.login.LoginSession;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;
import obtator.jutils.Logs;

/**
 * The side of a gateway connection that the NS and authentication messages report to
 * (AbstractCipherHolder). The abstract methods are what each connection implements; the default
 * methods are the names the message handlers call, each forwarding to one of them.
 */
public interface CipherProvider extends AuthListener2 {
   void onReady();

   void setClientVersion(int version);

   void setLoginSession(LoginSession session);

   void onError(int id, String message);

   void onTagged(int id, TaggedLabel label);

   void onTaggedIcon(int id, TaggedLabel label, IconProvider icon);

   void onTextUpdate(int id, String text, int value);

   void onCancel(int id);

   void onRemove(int id);

   void onFlag(int id);

   void onEnd();

   void onDone();

   void onSignal(int id);

   void onReset(int id);

   void onNotify(int id);

   void onMessage(AuthResponse response);

   void onSubscribe(int id, AuthResponse response, String user, Date time, AuthListener3 listener, boolean first);

   void onAuth(int id, AuthListener3 listener);

   void onAuthCancel(int id, AuthListener3 listener);

   void onRun(Runnable task, AuthListener3 listener);

   void onAuthEnd(int id, AuthListener3 listener);

   BeeUser getUser();

   boolean isOpen();

   boolean isAuthenticated();

   boolean isPaused();

   boolean isAutoLogin();

   boolean isRunning();

   void onResult(int id);

   boolean isStopping();

   boolean isTimedOut();

   SecurityMode getSecurityMode();

   String getDescription();

   String getLabel();

   IsvToken getIsvToken();

   boolean isConnecting();

   boolean isClosed();

   boolean isRetrying();

   boolean isDisconnected();

   boolean isSubscribed();

   boolean isLive();

   TwsReadOnlyLaunchController getReadOnlyController();

   String getValue();

   Boolean getFlag();

   Locale getLocale();

   void onNotice(int id, String message);

   boolean isActive();

   CipherHandle getCipher(int type, boolean create);

   CipherStatus getCipherStatus();

   boolean isLogged();

   void setName(String name);

   void setFlagged(boolean flag);

   String getKeyName();

   void onKeyChanged(String name);

   void onRefresh();

   boolean isPending();

   String getAddress();

   String getPath();

   // NS messages (AuthMessageHandler)

   /** NS_REDIRECT: the host and port to connect to instead. */
   default void handleTextCode(int id, String host, int port) {
      onTextUpdate(id, host, port);
   }

   default void handleLogin(LoginSession session) {
      setLoginSession(session);
   }

   default void showMessage(int id, String message) {
      onError(id, message);
   }

   default void showMessage(int id, TaggedLabel label) {
      onTagged(id, label);
   }

   default void showError(int id, String message) {
      onNotice(id, message);
   }

   /** The login name the server gives a long user name. */
   default void setPassword(String alias) {
      onKeyChanged(alias);
   }

   default void setHost(String gatewayHost) {
      Logs.logInfo("Gateway host: " + gatewayHost);
   }

   default void setState(int state) {
      setClientVersion(state);
   }

   /** NS_FIX_START: the login is complete. */
   default void handleErrorCode(int id) {
      onFlag(id);
   }

   default boolean isConnected() {
      return isOpen();
   }

   default void handleRetry(int id) {
      onReset(id);
   }

   /** The user is locked out. */
   default void handleWarning(int id) {
      onResult(id);
   }

   /** The site is down. */
   default void clearState(int id) {
      onCancel(id);
   }

   /** The site is not ready. */
   default void resetCode(int id) {
      onRemove(id);
   }

   default void handleDemoNotAllocated(int id, AuthContext context) {
      onSignal(id);
   }

   default void handleNoPaperMapping(int id, AuthContext context) {
      onNotify(id);
   }

   default void handleTagRequestWithIcon(int id, TaggedLabel label, IconProvider icon) {
      onTaggedIcon(id, label, icon);
   }

   // The authentication handler

   default boolean isStrongAuth() {
      return isSubscribed();
   }

   default IsvToken getServerInfo() {
      return getIsvToken();
   }

   default void execute(Runnable task, AuthContext context) {
      onRun(task, context);
   }

   /** The paper user the auth parameters name. */
   default void setCipher(String paperUser) {
      setName(paperUser);
   }

   default void onAuthenticationFailed(int id) {
      onReset(id);
   }

   /** Without a reason from the server the password was wrong (AuthCallback.onAuthenticationFailed). */
   default void onAuthenticationFailed(int id, String reason) {
      if (reason == null) {
         onAuthenticationFailed(id);
      } else {
         onError(id, reason);
      }
   }

   default void handleResponseStatus() {
      onDone();
   }

   default AuthSettings getAuthSettings() {
      return this;
   }

   default void onAuthenticationAborted() {
      onEnd();
   }

   default void onSessionReset() {
      onRefresh();
   }

   default void setLoginState(int state) {
      setClientVersion(state);
   }

   default void handleError(int id) {
      onRemove(id);
   }

   /** The server asks for SSL; a connection without a login to repeat ends as on an error. */
   default void onNeedSsl(int id, AuthListener3 listener) {
      handleError(id);
   }

   // The connect request (NsConnectRequest)

   default String getAuthSubject() {
      return getLabel();
   }

   default boolean hasTstToken() {
      return isTimedOut();
   }

   default boolean hasRstToken() {
      return isRetrying();
   }

   default boolean hasSoftToken() {
      return isPending();
   }

   default boolean usesPaper() {
      return isLive();
   }

   default boolean usesSsl() {
      return isDisconnected();
   }

   default String getApiInfo() {
      return getValue();
   }

   default String getClientKey() {
      return getAddress();
   }

   default String getSecret() {
      return getPath();
   }

   default BeeUser getBeeUser() {
      return getUser();
   }

   @Override
   default TwsReadOnlyLaunchController getReadOnlyLaunch() {
      return getReadOnlyController();
   }

   @Override
   default void setFlag(boolean flag) {
      setFlagged(flag);
   }
}
