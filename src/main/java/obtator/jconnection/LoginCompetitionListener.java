/*
 * Passes the competition dialog's choices to ConnectionBase. Continue disconnects the competing
 * session, terminate resets the state to 0 and closes the window, and switch requests read-write.
 * forced records whether read-write was offered.
 */
package obtator.jconnection;

import java.awt.Window;

import obtator.jutils.Logs;

class LoginCompetitionListener implements CompetitionListener {
   
   final boolean forced;
   final Window window;
   final ContinueLoginTask task;
   
   LoginCompetitionListener(ContinueLoginTask task, boolean competingRw, Window window) {
      this.task = task;
      this.forced = competingRw;
      this.window = window;
   }

   @Override
   public CompetitionType getCompetitionType() {
      boolean isTestMode = ServerEndpoint.isTestMode();
      FarmControl control = task.connection.getFarmControl();
      // Outside test mode, both flags also require the connection to be read-write. For example,
      // forced true, userChanged false, isReadWrite true and a connected control give
      // typeByParams(true, true, false).
      boolean competingReadWrite = isTestMode ? forced : forced && task.connection.isReadWrite();
      boolean pendingReadWrite = isTestMode ? task.userChanged : task.userChanged && task.connection.isReadWrite();
      // A null control means not concurrent.
      boolean concurrent = control == null ? false : control.isConnected();
      
      return CompetitionType.typeByParams(concurrent, competingReadWrite, pendingReadWrite);
   }

   @Override
   public void onUserContinueLogin() {
      task.connection.disconnectCompeting(task.response, task.authListener);
   }

   @Override
   public void onUserTerminateLogin() {
      Logs.logInfo("Competing selection: terminate current session");
      
      ConnectionBase.assignState(task.connection, 0);
      task.connection.closeWindow(window);
   }

   @Override
   public void onUserSwitchedToRW() {
      boolean isTestMode = ServerEndpoint.isTestMode();
      // Outside test mode, the switch is carried out only when read-write was offered.
      if ((!isTestMode) && (!forced)) {
         Logs.logWarning("Attempt to switch to RW in regular concurrent session !");
         return;
      }
      
      ConnectionBase.switchToReadWrite(task.connection, task.response);
      if (!isTestMode) return;
      
      Logs.logWarning("Attempt to switch to RW in regular concurrent session !");
   }
}
