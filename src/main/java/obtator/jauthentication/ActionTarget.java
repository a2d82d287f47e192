package obtator.jauthentication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.crypt.StringCipher;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.Connection;
import obtator.jconnection.DisconnectReason;
import obtator.jsetting.AppSettings;
import obtator.jutils.logging.LogFileType;
import obtator.jutils.logging.config.LogConfig;

/**
 * One login request on a gateway connection: sends the connect request, receives the server's
 * NS messages (the connection hands them here) through an AuthMessageHandler, and passes the
 * binary authentication frames that follow NS_AUTH_START to an AuthenticationHandler.
 */
public class ActionTarget implements NsMessageHandler {
   public static final int HEADER_LENGTH = NsMessageProcessor.HEADER_LENGTH;
   public static final String TOKEN_DELIMITERS = Authenticator.DELIMITER;

   private static final Logger LOGGER = LogManager.getLogger(ActionTarget.class);
   private static final int RESPONSE_TIMEOUT_SECONDS = 60;

   private final int requestId;
   private final Connection connection;
   private final CipherProvider provider;
   private final LoginSession session;
   private final AuthContext context;
   private final AuthMessageHandler messageHandler;
   private final AuthenticationHandler authHandler;
   private final LogEncryption logEncryption = new LogEncryption();
   private volatile boolean retryEnabled;
   private volatile int loginState;
   private ResponseMonitorThread monitor;

   public ActionTarget(int requestId, Connection connection, CipherProvider provider, LoginSession session, LoginContext loginContext) {
      this.requestId = requestId;
      this.connection = connection;
      this.provider = provider;
      this.session = session;
      this.context = new AuthContext(loginContext);
      this.messageHandler = new AuthMessageHandler(this, requestId, provider, session);
      Authenticator authenticator = loginContext == null ? null : loginContext.getAuthenticator();
      if (authenticator != null) {
         authenticator.attach(this);
      }
      this.authHandler = new AuthenticationHandler(authenticator, connection.getAuthenticationType());
   }

   public void setRetryEnabled(boolean retryEnabled) {
      this.retryEnabled = retryEnabled;
   }

   /**
    * Opens the request: with in-band security the key exchange (532) goes first and the connect
    * request follows once the secure session starts; otherwise the connect request (521) goes at
    * once. The server's silence is watched from then on.
    */
   public void send() throws IOException {
      messageHandler.onReset();
      context.onAuthStart();
      SecurityMode mode = provider.getSecurityMode();
      if (mode != null && mode.isSecure()) {
         int version = NsMessage.negotiateVersion(false, provider, accountOptions());
         sendMessage(new KeyExchangeMessage(version, NsMessage.minimumVersion(accountOptions()), 0, false, provider.getCipher(requestId, true)));
      } else {
         sendConnectRequest();
      }
      synchronized (this) {
         if (monitor == null) {
            monitor = new ResponseMonitorThread(this, RESPONSE_TIMEOUT_SECONDS, "AuthResponseMonitor-" + requestId);
            monitor.start();
         }
      }
   }

   private AuthParameters accountOptions() {
      AuthParameters options = provider instanceof AuthListener4 ? ((AuthListener4) provider).getAccount() : null;
      return options == null ? new AuthParameters() : options;
   }

   private void sendConnectRequest() throws IOException {
      AuthParameters options = accountOptions();
      int version = NsMessage.negotiateVersion(options.hasAnyTokenFlag(), provider, options);
      String name = provider.getLabel() != null ? provider.getLabel() : provider.getDescription();
      sendMessage(new NsConnectRequest(version, NsMessage.minimumVersion(options), name, true,
            authHandler.getAuthenticationType() == AuthenticationHandler.AuthenticationType.IBG_CTCI, options, true,
            false, provider, retryEnabled, null));
   }

   /** Writes an NS message: its text, with the body length in the four characters after "#%#%". */
   public void sendMessage(NsMessage message) throws IOException {
      byte[] data = message.encode().getBytes(StandardCharsets.ISO_8859_1);
      byte[] length = Packet.encodeInt(data.length - HEADER_LENGTH);
      System.arraycopy(length, 0, data, NsMessage.PREFIX.length(), length.length);
      connection.send(requestId, data);
   }

   /** A frame whose body is not "version;id;..." text: an authentication message (770-781, 1691/1693). */
   private static boolean isAuthFrame(byte[] frame) {
      return frame.length > HEADER_LENGTH && new String(frame, 0, NsMessage.PREFIX.length(), StandardCharsets.ISO_8859_1).equals(NsMessage.PREFIX)
            && !Character.isDigit(frame[HEADER_LENGTH]);
   }

   void onNoResponseTimeout() {
      LOGGER.warn("No response from the server within {} s", RESPONSE_TIMEOUT_SECONDS);
      stopMonitor();
      connection.disconnect(requestId, DisconnectReason.NO_AUTH_RESPONSE);
   }

   public boolean isAuthProviderEnabled() {
      return provider instanceof ServerAuthProvider && provider.isLogged();
   }

   private synchronized void stopMonitor() {
      if (monitor != null) {
         monitor.interrupt();
         monitor = null;
      }
   }

   private synchronized void noteResponse() {
      if (monitor != null) {
         monitor.setLastResponseTime(System.currentTimeMillis());
      }
   }

   // NsMessageHandler: every message goes to the AuthMessageHandler.

   @Override
   public int getVersion() {
      return messageHandler.getVersion();
   }

   @Override
   public StringCipher getEncryptor() {
      return messageHandler.getEncryptor();
   }

   @Override
   public StringCipher getDecryptor() {
      return messageHandler.getDecryptor();
   }

   @Override
   public void onReset() {
      messageHandler.onReset();
   }

   @Override
   public void onConnectResponse(ParsedMessage msg) {
      noteResponse();
      messageHandler.onConnectResponse(msg);
   }

   @Override
   public void onAuthStart(ParsedMessage msg) {
      noteResponse();
      messageHandler.onAuthStart(msg);
   }

   @Override
   public void onSecureMessage(ParsedMessage msg) {
      noteResponse();
      messageHandler.onSecureMessage(msg);
   }

   @Override
   public void onSecureUnexpected(ParsedMessage msg) {
      noteResponse();
      messageHandler.onSecureUnexpected(msg);
   }

   @Override
   public void onSecureError(ParsedMessage msg) {
      noteResponse();
      messageHandler.onSecureError(msg);
   }

   @Override
   public void onRedirect(ParsedMessage msg) {
      stopMonitor();
      messageHandler.onRedirect(msg);
   }

   @Override
   public void onErrorResponse(ParsedMessage msg) {
      stopMonitor();
      messageHandler.onErrorResponse(msg);
   }

   @Override
   public void onMiscUrlResponse(ParsedMessage msg) {
      stopMonitor();
      messageHandler.onMiscUrlResponse(msg);
   }

   @Override
   public void onTestRequest(ParsedMessage msg) {
      noteResponse();
      messageHandler.onTestRequest(msg);
   }

   @Override
   public void onFixStart(ParsedMessage msg) {
      stopMonitor();
      messageHandler.onFixStart(msg);
   }

   @Override
   public void onDemoUserResponse(ParsedMessage msg) {
      noteResponse();
      messageHandler.onDemoUserResponse(msg);
   }

   @Override
   public void onBackupHost(ParsedMessage msg) {
      noteResponse();
      messageHandler.onBackupHost(msg);
   }

   /** Binary frames are the authentication exchange; anything else is an unknown message. */
   @Override
   public void onUnknown(ParsedMessage msg) {
      byte[] frame = msg.getText().getBytes(StandardCharsets.ISO_8859_1);
      if (!isAuthFrame(frame)) {
         messageHandler.onUnknown(msg);
         return;
      }
      noteResponse();
      try {
         authHandler.processIncoming(requestId, frame, frame.length);
      } catch (Exception e) {
         LOGGER.catching(e);
         provider.showMessage(requestId, "Authentication failed: " + e.getMessage());
      }
   }

   // Accessors of AuthMessageHandler, Authenticator and the authentication classes.

   static Logger getLogger() {
      return LOGGER;
   }

   public static void report(String text, String category, boolean detailed) {
      LOGGER.info("[{}] {}", category, text);
   }

   static void trace(String text, String category, boolean detailed) {
      LOGGER.debug("[{}] {}", category, text);
   }

   static Connection getConnection(ActionTarget target) {
      return target.connection;
   }

   static CipherProvider getProvider(ActionTarget target) {
      return target.provider;
   }

   static LoginSession getSession(ActionTarget target) {
      return target.session;
   }

   static int getRequestId(ActionTarget target) {
      return target.requestId;
   }

   static AuthContext getLoginContext(ActionTarget target) {
      return target.context;
   }

   /** The phase the welcome screen shows for this request: the connection's description. */
   static String getWelcomeInfo(ActionTarget target) {
      return target.provider.getDescription();
   }

   static AuthenticationHandler getAuthStarter(ActionTarget target) {
      return target.authHandler;
   }

   static LogEncryption getLogEncryption(ActionTarget target) {
      return target.logEncryption;
   }

   static void sendFrame(ActionTarget target, byte[] frame) throws IOException {
      target.connection.send(target.requestId, frame);
   }

   /** NS_TEST_REQUEST: the text is sent back. */
   static void handleTestRequest(ActionTarget target, String request) {
      try {
         target.sendMessage(new StringMessage(request));
      } catch (IOException e) {
         LOGGER.warn("Cannot answer test request: {}", e.getMessage());
      }
   }

   /** The login does not use SSL. */
   static boolean isLegacyLogin(ActionTarget target) {
      return !target.provider.usesSsl();
   }

   /** The provider does not run authentication itself, so the AuthenticationHandler does. */
   static boolean isLocalAuth(ActionTarget target) {
      return !(target.provider instanceof ServerAuthProvider);
   }

   static void setLoginState(ActionTarget target, int state) {
      target.loginState = state;
      LOGGER.info("Login state {}", state);
   }

   static boolean shouldReconnect(ActionTarget target) {
      return target.retryEnabled;
   }

   /**
    * From NS_CONNECT_RESPONSE version 20 on: the token the server accepted the request with. An
    * empty token is a refusal.
    */
   static boolean acceptConnectResponse(ActionTarget target, String token) {
      if (token == null || token.isEmpty() || "0".equals(token)) {
         LOGGER.warn("Connect request refused");
         target.provider.showMessage(target.requestId, "The server refused the connection.");
         return false;
      }
      return true;
   }

   /** The connect response was read; the legacy address is only logged. */
   static void finishConnect(ActionTarget target, String legacyIp) {
      LOGGER.info("Connected, address {}", legacyIp);
      target.provider.onReady();
   }

   /** The secure session is set up: the connect request follows the key exchange. */
   static void startSession(ActionTarget target, boolean secure, boolean reconnect) {
      LOGGER.info("Starting session: secure={} reconnect={}", secure, reconnect);
      try {
         target.sendConnectRequest();
      } catch (IOException e) {
         LOGGER.warn("Cannot start session: {}", e.getMessage());
         target.provider.showMessage(target.requestId, e.getMessage());
      }
   }

   /** Ends this request's session, for example to reconnect without in-band encryption. */
   static void stopDemoUser(ActionTarget target, boolean byDesign, boolean reconnect) {
      target.stopMonitor();
      target.retryEnabled = reconnect;
      target.connection.disconnect(target.requestId, byDesign ? DisconnectReason.DISCONNECT_BY_DESIGN : DisconnectReason.DISCONNECT_ON_CONNECTION_FAILURE);
   }

   /** The log encryption key the server gives in NS_CONNECT_RESPONSE. */
   public static final class LogEncryption {
      private volatile boolean enabled;
      private volatile String keyId;
      private volatile byte[] key;

      /** Enabled, the log is also written encrypted with the server's key, beside launcher.log in the settings directory. */
      public void setEnabled(boolean enabled) {
         this.enabled = enabled;
         if (enabled) {
            try {
               LogConfig.addEncryptedAppender(Paths.get(AppSettings.getSettingsDir()), LogFileType.TWS_ENCRYPTED, keyId, key);
            } catch (IOException e) {
               LOGGER.error("Cannot start the encrypted log", e);
            }
         }
      }

      public void setKeyId(String keyId) {
         this.keyId = keyId;
      }

      public void setKey(byte[] key) {
         this.key = key;
      }
   }
}
