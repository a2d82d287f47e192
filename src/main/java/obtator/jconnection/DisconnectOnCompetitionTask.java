/*
 * Timer callback armed while a competing-login decision is pending; it drops the session using the
 * event id it was given.
 */
package obtator.jconnection;

import obtator.jutils.Logs;
import obtator.jutils.ResultCallback;
import obtator.jutils.Scheduler;

class DisconnectOnCompetitionTask implements ResultCallback<Scheduler> {
  
   final int pendingState;
   final ConnectionBase connection;
   
   DisconnectOnCompetitionTask(ConnectionBase parent, int pendingState) {
      this.connection = parent;
      this.pendingState = pendingState;
   }

   @Override
   public void accept(Scheduler ctrl) {
      boolean live = ServerEndpoint.isLive();
      // In live mode the disconnect is skipped once the state is no longer 1. Outside live mode it
      // always disconnects.
      if ((live) && (!connection.isRetrying())) {
         Logs.logInfo("Disconnect on competition is canceled");
         return;
      }
      
      ConnectionBase.disconnectNow(connection, pendingState);
      if (live) return;
      
      Logs.logInfo("Disconnect on competition is canceled");
   }
}
