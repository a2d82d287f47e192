/*
 * Stand-in for the application that the launcher hands over to after the login: the class
 * obtator.jconnection.FixLogonFactoryLoader loads from the downloaded jars and casts to
 * ConnectionComponents. It is not that application: on processRequest it takes over the gateway
 * connection's messages, answers FIX test requests (and NS_TEST_REQUEST) with the client's jfix
 * classes, sends one test request of its own (FIXCOMP-compressed by the client's CompressionUtil),
 * and shows a plain window naming the user and the trading mode. Built into a jar by stubs/build-app.sh, served by stubs/DownloadStandIn.java.
 */
package jconnection;

import java.awt.Font;
import java.awt.Window;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jfix.DelimiterScanner;
import obtator.feature.welcome.WelcomeFeature;
import obtator.jauthentication.NsMessage;
import obtator.jauthentication.NsMessageHandler;
import obtator.jauthentication.Packet;
import obtator.jauthentication.ParsedMessage;
import obtator.jauthentication.StringMessage;
import obtator.jauthentication.crypt.StringCipher;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.ClientContext;
import obtator.jconnection.CompressionUtil;
import obtator.jconnection.ConnectionComponents;
import obtator.jconnection.ConnectionEvent;
import obtator.jconnection.DisconnectDetails;
import obtator.jconnection.ReconnectableConnection;
import obtator.jconnection.ServerMessageHandler;
import obtator.jfix.FixMessage;
import obtator.jfix.HeartbeatMessage;
import obtator.jfix.MessageInfo;
import obtator.jfix.TestRequestMessage;
import obtator.ji18n.Branding;

public class FixLogonHandlerFactory implements ConnectionComponents {
   private final Handler handler = new Handler();
   private final Context context = new Context();

   @Override
   public ServerMessageHandler getMessageHandler() {
      return handler;
   }

   @Override
   public ClientContext getContext() {
      return context;
   }

   private static void log(String text) {
      System.out.println("[application] " + text);
   }

   /** Takes over the logged-in session. */
   private final class Handler implements ServerMessageHandler {
      @Override
      public boolean processRequest(int requestId, ReconnectableConnection connection, LoginSession session) {
         String user = session == null ? "?" : session.getUserName();
         String mode = session != null && session.isPaperUser() ? "paper" : "live";
         log("handed user " + user + ", trading mode " + mode);
         FixSession fix = new FixSession(requestId, connection);
         connection.handleMessage(fix);
         fix.sendCompressed(new TestRequestMessage("hello-" + user), '1');
         context.user = user;
         SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Application stand-in");
            JLabel label = new JLabel("Logged in: " + user + " (" + mode + " trading)", SwingConstants.CENTER);
            label.setName("application.user");
            frame.add(label);
            frame.setSize(360, 120);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setLocationRelativeTo(null);
            WelcomeFeature.showFrame(frame); // the launcher shows it, then its splash goes
            context.window = frame;
         });
         return true;
      }

      @Override
      public void sendEvent(ConnectionEvent connectionEvent) {
         log("event " + connectionEvent);
      }

      @Override
      public void sendMessage(int requestId, Map<?, ?> extraParams) {
         log("message " + requestId + " " + extraParams);
      }

      @Override
      public void sendFixMessage(int msgType, MessageInfo messageInfo) {
         log("FIX message " + msgType + " " + (messageInfo == null ? "" : messageInfo.getText()));
      }

      @Override
      public void cancelRequest(int requestId) {
         log("cancel " + requestId);
      }

      @Override
      public void onLogonResult(LoginSession session) {
         log("logon result for " + (session == null ? "?" : session.getUserName()));
      }
   }

   /** The gateway session's messages once the login is done: FIX in "#%#%" frames. */
   private static final class FixSession implements NsMessageHandler {
      private final int requestId;
      private final ReconnectableConnection connection;
      private int seq;

      FixSession(int requestId, ReconnectableConnection connection) {
         this.requestId = requestId;
         this.connection = connection;
      }

      synchronized void sendFix(FixMessage message, char type) {
         send(FixMessage.toBytes(message.encode(++seq, type, null)));
      }

      synchronized void sendCompressed(FixMessage message, char type) {
         send(new CompressionUtil().compress(FixMessage.toBytes(message.encode(++seq, type, null))));
      }

      private void send(byte[] body) {
         byte[] frame = new byte[NsMessage.PREFIX.length() + 4 + body.length];
         System.arraycopy(NsMessage.PREFIX.getBytes(StandardCharsets.ISO_8859_1), 0, frame, 0, 4);
         System.arraycopy(Packet.encodeInt(body.length), 0, frame, 4, 4);
         System.arraycopy(body, 0, frame, 8, body.length);
         try {
            connection.send(requestId, frame);
         } catch (IOException e) {
            log("send failed: " + e);
         }
      }

      /** FIX text arrives here: it has no "version;id;" head. A test request gets its heartbeat. */
      @Override
      public void onUnknown(ParsedMessage msg) {
         String text = msg.getText();
         int start = text.indexOf("8=FIX");
         if (start < 0) {
            log("ignored " + text);
            return;
         }
         log("FIX " + FixMessage.escapeSoh(text.substring(start)));
         String testId = null;
         boolean testRequest = false;
         DelimiterScanner fields = new DelimiterScanner(text.substring(start), FixMessage.SOH_STRING);
         while (fields.hasMoreTokens()) {
            String field = fields.nextToken();
            testRequest |= field.equals(FixMessage.TAG_MSG_TYPE + "=1");
            if (field.startsWith(FixMessage.TAG_TEST_REQ_ID + "=")) {
               testId = field.substring(field.indexOf('=') + 1);
            }
         }
         if (testRequest) {
            sendFix(new HeartbeatMessage(testId), '0');
         }
      }

      /** NS_TEST_REQUEST still in flight at the hand-over: answered as ActionTarget does, with a 534. */
      @Override
      public void onTestRequest(ParsedMessage msg) {
         String text = new StringMessage(msg.getVersionInfo().nextToken()).encode();
         send(FixMessage.toBytes(text.substring(NsMessage.PREFIX.length() + 4)));
      }

      @Override
      public int getVersion() {
         return requestId;
      }

      @Override
      public StringCipher getEncryptor() {
         return null;
      }

      @Override
      public StringCipher getDecryptor() {
         return null;
      }

      @Override
      public void onReset() {
      }

      @Override
      public void onConnectResponse(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onAuthStart(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onSecureMessage(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onSecureUnexpected(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onSecureError(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onRedirect(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onErrorResponse(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onMiscUrlResponse(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onFixStart(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onDemoUserResponse(ParsedMessage msg) {
         onUnknown(msg);
      }

      @Override
      public void onBackupHost(ParsedMessage msg) {
         onUnknown(msg);
      }
   }

   /** What the launcher's classes ask of the application (ClientContextAccess). */
   private static final class Context implements ClientContext {
      volatile String user;
      volatile Window window;

      @Override
      public void handleDisconnect(DisconnectDetails details) {
         log("disconnected: " + details);
      }

      /** The controls are the window that processRequest opens. */
      @Override
      public boolean waitForInitialization(int timeoutMs) {
         for (long end = System.currentTimeMillis() + timeoutMs; window == null && System.currentTimeMillis() < end; ) {
            try {
               Thread.sleep(50);
            } catch (InterruptedException e) {
               return false;
            }
         }
         return window != null;
      }

      @Override
      public void setActive(boolean active) {
      }

      @Override
      public void reset() {
      }

      @Override
      public void setEnabled(boolean enabled) {
      }

      @Override
      public String getAccountId() {
         return user;
      }

      @Override
      public boolean isDemoMode() {
         return false;
      }

      @Override
      public Window getParentWindow() {
         return window;
      }

      @Override
      public void showMessage(String message) {
         log(message);
      }

      @Override
      public LoginContext getLoginPanel() {
         return null;
      }

      @Override
      public boolean isFeatureEnabled(int feature) {
         return false;
      }

      @Override
      public boolean isReadOnly() {
         return false;
      }

      @Override
      public Map<String, String> getSettings() {
         return Collections.emptyMap();
      }

      @Override
      public Branding getMessageBundle() {
         return null;
      }

      @Override
      public boolean isSecure() {
         return false;
      }

      @Override
      public Font getFont() {
         return null;
      }

      @Override
      public boolean isTestMode() {
         return false;
      }

      @Override
      public boolean isVisible() {
         return window != null && window.isVisible();
      }

      @Override
      public Locale getLocale() {
         return Locale.getDefault();
      }

      @Override
      public String getTitle() {
         return "Application stand-in";
      }

      @Override
      public boolean isCompact() {
         return false;
      }

      @Override
      public boolean isRememberLogin() {
         return false;
      }

      @Override
      public boolean isWarningReportingEnabled() {
         return true;
      }
   }
}
