/*
 * Base login listener that runs a competing-login state machine in the int state field and owns
 * the reconnectable session used for logging in. recordAttempt sets the state to 1 and arms a
 * disconnect timer. In live mode it also queues ContinueLoginTask, whose competition dialog calls
 * back into disconnectCompeting or switchToReadWrite, or resets the state. In live mode, the next
 * recordAttempt or addTimestamp then confirms or rejects the AuthResponse according to that state.
 * Helper tasks in the package reach private members through the static accessors at the end, and
 * subclasses supply the windows and the read-write flag.
 */
package obtator.jconnection;

import java.awt.Window;
import java.util.Date;

import javax.swing.SwingUtilities;

import obtator.feature.welcome.WelcomePanel;
import obtator.jauthentication.IconProvider;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.TaggedLabel;
import obtator.jauthentication.AuthResponse;
import obtator.jauthentication.NsMessage;
import obtator.jclient.context.IApplicationContext.Mode;
import obtator.jclient.login.LoginContext;
import obtator.jclient.login.LoginSession;
import obtator.jconnection.validate.NetworkMonitor;
import obtator.jutils.Logs;
import obtator.jutils.Scheduler;
import obtator.jutils.StringUtils;
import obtator.trader.common.url.MiscUrl;

public abstract class ConnectionBase implements LoginListener {
   private final LoginSession loginContext;
   protected abstract Window getMainWindow();
   protected abstract Window getOwnerWindow();
   protected abstract void closeWindow(Window parent);
   protected abstract boolean isReadWrite();
   private FarmControl farmControl;
   /**
    * Competition state. 0 is set by addTimestamp, by an accepted continue or by terminate. 1 is
    * set by recordAttempt. 2 is set by disconnectCompeting, 3 by confirmReadWrite and 4 by
    * switchToReadWrite.
    */
   private int state = 0;
   /**
    * Attempt counter. It starts at 1 through resetAttempts in the constructor, restart adds one
    * and getStatus reports it, so two restarts after construction give 3.
    */
   private int attempts;

   @Override
   public LoginSession getSession() {
      return loginContext;
   }

   @Override
   public void resetAttempts() {
      attempts = 1;
   }

   @Override
   public void restart() {
      attempts++;
   }

   @Override
   public int getStatus() {
      return attempts;
   }

   @Override
   public boolean isSilent() {
      // Reads the field directly, so unlike getFarmControl this never creates a control.
      FarmControl controlFarm = farmControl;
      // With a null farmControl, execution returns false.
      if (controlFarm == null) return false;
     
      return controlFarm.hasFarms();
   }

   /**
    * In live mode this is true only while state is 1. Otherwise the low bit decides: for example,
    * state 3 outside live mode gives m = 3 and returns true.
    */
   @Override
   public boolean isRetrying() {
      int m;
      if (!ServerEndpoint.isLive()) m = state;
      else m = state == 1 ? 1 : 0;
     
      return (m & 1) != 0;
   }

   /**
    * In live mode this is true only for state 3. Otherwise it uses the same odd-state test as
    * isRetrying, so states 1 and 3 both return true.
    */
   @Override
   public boolean isOfflineMode() {
      int m;
      if (!ServerEndpoint.isLive()) m = state;
      else m = state == 3 ? 1 : 0;
     
      return (m & 1) != 0;
   }

   @Override
   public boolean isTimedOut() {
      return running;
   }

   @Override
   public boolean isSecureMode() {
      return true;
   }

   @Override
   public boolean isPaperTrading() {
      return false;
   }

   @Override
   public AuthTimeoutStartegy getAuthTimeoutStrategy() {
      return AuthTimeoutStartegy.AUTH_TIMEOUT;
   }

   protected void setState(int state) {
      this.state = state;
   }

   protected void setSession(ReconnectableConnection session) {
      currentSession = session;
   }

   protected void setFarmControl(FarmControl farm) {
      farmControl = farm;
   }
   
   /**
    * In live mode the control is created through FarmControlFactory on first use and cached in the
    * field. Outside live mode the field is returned as is and may be null, so
    * DisconnectFarmsListener checks for null.
    */
   protected FarmControl getFarmControl() {
      boolean live = ServerEndpoint.isLive();
      FarmControl control = farmControl;
      if (live) {
         if (control == null) farmControl = FarmControlFactory.create();
         control = farmControl;
      }
      return control;
   }

   /**
    * Forwards only the label text, with Integer.MAX_VALUE as the last argument to reportError.
    */
   @Override
   public void reportAuthError(TaggedLabel error, Integer code, IconProvider options) {
      reportError(error.getText(), code, options, Integer.MAX_VALUE);
   }

   @Override
   public void setStatus(int status) {
      WelcomePanel.setStatus(status);
   }

   /**
    * Outside test mode, the current session is kept only if its settings equal the login model's
    * connection details. Otherwise it is disconnected by design and dropped together with its
    * validator. A new session is then built, prepared, given the login context and connected. In
    * test mode nothing changes, and the current session, possibly null, is returned.
    */
   public ReconnectableConnection prepareSession(LoginSession session) {
      boolean b = ServerEndpoint.isTestMode();
      ReconnectableConnection ref = getSession2();
      
      if ((!b) && (ref != null)) {
         if (!ref.getSettings().equals(getLoginModel().getConnectionDetails())) {
            ref.disconnect(ref.getEndpoint(), DisconnectReason.DISCONNECT_BY_DESIGN);
            setSession(null);
            if (validator != null) validator.destroy();
            validator = null;
         }
         
         // Re-read because the session may have been cleared just above.
         ref = getSession2();
      }
      
      if (!b) {
         // The second constructor argument is true only when a farm control exists and is active.
         if (ref == null) setSession(new ReconnectableConnection(this, farmControl != null && farmControl.isActive()));
         // prepareLogin runs before the login context is set and before connect starts.
         getSession2().prepareLogin();
         getSession().setLoginContext(session);
         getSession2().connect(session);
         ref = getSession2();
      } 
      
      return ref;
   }

   protected void showCompetition(String user, Date date, Window owner, CompetitionListener listener) {
      CompetitionDialog.show(owner, user, date, listener);
   }

   /**
    * Stores previousUser as the pending user and keeps the old pending user for comparison. In
    * live mode, states 2, 1 and 4 return early: 2 resets to 0 and confirms, 1 only re-arms the
    * decision timer, and 4 rejects through confirmReadWrite. Every other case moves to state 1 and
    * arms the timer. In live mode it also queues ContinueLoginTask on the event thread; outside
    * live mode nothing else happens.
    */
   @Override
   public void recordAttempt(int loginAttempt, final AuthResponse response, final String previousUser, final Date previousTime, final AuthListener3 listener, boolean isFirstAttempt) {
      boolean live = ServerEndpoint.isLive();
      String currentUser = pendingUser;
      pendingUser = previousUser;
      
      if (live) {
         if (state == 2) {
            state = 0;
            response.confirm();
            return;
         }
         
         if (state == 1) {
            waitForUserDecision(loginAttempt);
            return;
         }
         
         if (state == 4) {
            confirmReadWrite(response);
            return;
         }
      }
      
      // outside live mode the state is compared with 2 instead of 3
      boolean userChanged = state == (live ? 3 : 2) && StringUtils.isSame(pendingUser, currentUser);
      // Example: in live mode with state 3, a previousUser equal to the earlier pending user gives
      // userChanged true, and any other state gives false. The value is computed before state
      // becomes 1.
      state = 1;
      
      waitForUserDecision(loginAttempt);
      ReconnectableConnection isPrev = currentSession;
      if (live) {
         // With the hot-backup strategy on, the previous session's farm settings are incremented
         // before the dialog is queued.
         if (getHotBackupStrategy().on() && isPrev != null) isPrev.getFarmSettings().increment();
         
         listener.onAuthStart();
         SwingUtilities.invokeLater(new ContinueLoginTask(this, isFirstAttempt, userChanged, response, listener, previousUser, previousTime));
      } 
   }

   /**
    * In live mode without a farm control the dialog gets false; otherwise it gets the control's
    * isConnected() result.
    */
   protected void showConnectionDialog(Window owner, ConnectionListener ioEvent) {
      boolean live = ServerEndpoint.isLive();
      FarmControl control = farmControl;
      if (live && control == null) {
         ReconnectDialog.show(owner, ioEvent, false);
         return;
      } 
      
      ReconnectDialog.show(owner, ioEvent, control.isConnected());
   }

   /**
    * Drops the current session first, then defers the reconnect dialog through Logs.runDeferred.
    */
   @Override
   public void onAuthStep(int sseEventId, AuthListener3 source) {
      source.onAuthStart();
      disconnectNow(sseEventId);
      Logs.runDeferred(new ShowReconnectDialogTask(this));
   }

   /**
    * Performs the same disconnect as onAuthStep. Once misc URLs are requested, the owner window is
    * hidden through DeferredWindowTask and HideWindowTask.
    */
   @Override
   public void onAuthStepMessage(int currentState, AuthListener3 source, String tabTitle) {
      source.onAuthStart();
      disconnectNow(currentState);
      MiscUrl.requestMiscUrlsThen(new DeferredWindowTask(this));
   }

   private void hideWindow(Window window) {
      WindowUtil.hide(window);
   }
   
   @Override
   public boolean isAutoLogin2() {
      return true;
   }

   @Override
   public void showInfo(String message) {
   }

   @Override
   public boolean isCancelled() {
      return true;
   }

   /**
    * Dereferences currentSession, so a session must exist before this is called.
    */
   @Override
   public boolean isConfirmed() {
      return currentSession.getSettings().isSslAllowed();
   }

   @Override
   public boolean isLocked() {
      return false;
   }
   
   /**
    * Arms the farm disconnect check before queuing FrameRunnableTask, which passes task and
    * listener on to ConnectionFrame.show.
    */
   @Override
   public void runWithAuth(Runnable task, AuthListener3 listener) {
      scheduleCheck();
      SwingUtilities.invokeLater(new FrameRunnableTask(this, task, listener));
   }

   /**
    * The SSL-required flag is read from the session settings before the disconnect and handed to
    * the prompt, which is queued with the owner window.
    */
   @Override
   public void onNeedSsl(int loginAttempt, AuthListener3 listener) {
      Boolean sslRequired = currentSession.getSettings().getSslRequired();
      currentSession.disconnect(loginAttempt, DisconnectReason.NEED_SSL);
      listener.onAuthStart();
      Window window = getOwnerWindow();
      StringUtils.invokeLater(new SslPromptTask(this, window, sslRequired));
   }

   @Override
   public void addTimestamp(AuthResponse response) {
      state = 0;
      response.confirm();
   }

   /**
    * State 3 is later read by isOfflineMode, and by ContinueLoginTask, which then does not offer
    * read-write on a first attempt.
    */
   private void confirmReadWrite(AuthResponse response) {
      state = 3;
      response.reject();
   }

   /**
    * Sets state 4. Outside test mode, if the session is still waiting for the user, it rejects at
    * once. Otherwise it reconnects, and the next live recordAttempt sees state 4 and rejects
    * there.
    */
   private void switchToReadWrite(AuthResponse response) {
      boolean testMode = ServerEndpoint.isTestMode();
      Logs.logInfo("Competing mobile RO selection: switch to RW");
      state = 4;
      ReconnectableConnection cs = currentSession;
      
      if (!testMode) {
         if (cs.isWaitingForUser()) {
            Logs.logInfo("Switching to RW");
            confirmReadWrite(response);
            return;
         }
         cs = currentSession;
      } 
      cs.connect(loginContext);
   }

   /**
    * Sets state 2. Outside test mode, if the session is waiting for the user, it cancels the
    * pending step, resets to 0 and accepts at once. Otherwise it reconnects, and the next live
    * recordAttempt confirms when it sees state 2.
    */
   protected void disconnectCompeting(AuthResponse response, AuthListener3 listener) {
      Logs.logInfo("Competing selection: disconnect another session");
      boolean testMode = ServerEndpoint.isTestMode();
      state = 2;
      ReconnectableConnection cs = currentSession;
      
      if (!testMode) {
         if (cs.isWaitingForUser()) {
            currentSession.cancelPending();
            Logs.logInfo("Continue logon");
            state = 0;
            listener.onAuthAccepted();
            response.confirm();
            return;
         }
         cs = currentSession;
      } 
      cs.connect(loginContext);
   }

   /**
    * Schedules DisconnectOnCompetitionTask under the name waiting-for-user-decision with delay
    * 30000L. In live mode the task disconnects only if the state is still 1 by then.
    */
   private void waitForUserDecision(int sseEventId) {
      Scheduler.schedule("waiting-for-user-decision", 30000L, new DisconnectOnCompetitionTask(this, sseEventId));
   }

   /**
    * Cancels the pending step before disconnecting, then arms the farm check.
    */
   private void disconnectNow(int sseEventId) {
      currentSession.cancelPending();
      currentSession.disconnect(sseEventId, DisconnectReason.DISCONNECT_BY_DESIGN);
      scheduleCheck();
   }

   /**
    * Schedules DisconnectFarmsListener under "cfd" with delay 500L to disconnect all farms.
    */
   private void scheduleCheck() {
      Scheduler.schedule("cfd", 500L, new DisconnectFarmsListener(this));
   }

   protected ConnectionBase(LoginSession connection) {
      loginContext = connection;
      resetAttempts();
   }

   @Override
   public boolean isLoggedIn() {
      return false;
   }

   @Override
   public String getHost() {
      return null;
   }

   @Override
   public String getPort() {
      return null;
   }

   public final ReconnectableConnection getSession2() {
      return currentSession;
   }

   protected void setRunning(boolean running) {
      this.running = running;
   }

   public void setValidator(NetworkMonitor selectionValidator) {
      validator = selectionValidator;
   }

   /**
    * Set by prepareSession. isConfirmed, onNeedSsl and disconnectNow dereference it without a null
    * check.
    */
   private ReconnectableConnection currentSession;
   /**
    * Volatile, so a value written by setRunning on one thread is visible to isTimedOut on another.
    */
   private volatile boolean running;
   /**
    * User passed to the previous recordAttempt call, compared with the next call's previousUser.
    */
   private String pendingUser;
   private NetworkMonitor validator;

   /**
    * Outside test mode, a selection mode whose CSV contains nosel gives false. Otherwise the
    * result is true for every mode except IBIS.
    */
   @Override
   public boolean isRunning() {
      boolean b = ServerEndpoint.isTestMode();
      LoginContext ctx = getLoginModel();
      
      if (!b) {
         if (NsMessage.isInCsv(ctx.getSelectionMode(), "nosel")) return false;
         ctx = getLoginModel();
      }
      
      if (ctx.getMode() != Mode.IBIS) return true;
      else return false;
   }

   // Accessors used by the helper classes of this package
   static int getState(ConnectionBase connection) {
      return connection.state;
   }

   /**
    * Returns the value it stored, so a caller can assign it and use it in one expression.
    */
   static int assignState(ConnectionBase connection, int state) {
      connection.state = state;
      return state;
   }

   static void switchToReadWrite(ConnectionBase connection, AuthResponse response) {
      connection.switchToReadWrite(response);
   }

   static void hideWindow(ConnectionBase connection, Window window) {
      connection.hideWindow(window);
   }

   static ReconnectableConnection getCurrentSession(ConnectionBase connection) {
      return connection.currentSession;
   }

   static void disconnectNow(ConnectionBase connection, int sseEventId) {
      connection.disconnectNow(sseEventId);
   }
}
