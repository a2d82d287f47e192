package obtator.jauthentication;

import java.io.IOException;

import obtator.iserver.IsvToken;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.Connection;

/**
 * The login's connection manager as the authentication sees it. The gateway connection's
 * ActionTarget attaches itself here when it is built from a LoginContext that names this
 * authenticator; frames, the provider, the session and the attempt's context are then those of
 * that target. The login window's manager extends this class with the rest of the login.
 */
public abstract class Authenticator {
   /** Separator of the fields of NS message payloads. */
   public static final String DELIMITER = String.valueOf(NsMessage.SEPARATOR);

   private volatile ActionTarget target;

   void attach(ActionTarget target) {
      this.target = target;
   }

   private ActionTarget requireTarget() {
      ActionTarget current = target;
      if (current == null) {
         throw new IllegalStateException("No gateway connection is attached");
      }
      return current;
   }

   public CipherProvider getCipherProvider() {
      return ActionTarget.getProvider(requireTarget());
   }

   public LoginSession getLoginSession() {
      ActionTarget current = target;
      return current == null ? null : ActionTarget.getSession(current);
   }

   public AuthContext getContext() {
      return ActionTarget.getLoginContext(requireTarget());
   }

   /** The progress of the running attempt, which a dialog replaces while it is open. */
   public AuthListener3 getProgressDisplay() {
      return getContext();
   }

   public Connection getConnection() {
      ActionTarget current = target;
      return current == null ? null : ActionTarget.getConnection(current);
   }

   /** The request id of the attached connection's session. */
   public int getSession() {
      ActionTarget current = target;
      return current == null ? 0 : ActionTarget.getRequestId(current);
   }

   /** Sends an authentication frame on the attached connection. */
   public void send(byte[] frame) throws IOException {
      ActionTarget.sendFrame(requireTarget(), frame);
   }

   public TokenType getTokenType() {
      CipherProvider provider = getCipherProvider();
      return provider instanceof AuthListener4 ? ((AuthListener4) provider).getTokenType() : TokenType.PWD;
   }

   public boolean isAutoLogin() {
      return getCipherProvider().isAutoLogin();
   }

   public abstract boolean isLoggingEnabled();

   /** The login repeats one that already authenticated, e.g. after a reconnect. */
   public abstract boolean isRelogin();

   /** The authentication exchange has ended; the handler's session token tells whether it passed. */
   public abstract void onAuthenticationCompleted();

   public abstract void connect(IsvToken token);

   public abstract void process();

   public abstract void startup();

   /** A second-factor prompt is open. */
   public abstract boolean isSecondFactor();

   public abstract void notifyFailure();

   static void connect(Authenticator owner, IsvToken token) {
      owner.connect(token);
   }

   static Connection getConnection(Authenticator owner) {
      return owner.getConnection();
   }

   static LoginSession getLoginSession(Authenticator owner) {
      return owner.getLoginSession();
   }

   static void process(Authenticator owner) {
      owner.process();
   }

   static void startup(Authenticator owner) {
      owner.startup();
   }
}
