/*
 * Scheduler callback armed by scheduleCheck that disconnects every farm of the connection's farm
 * control.
 */
package obtator.jconnection;

import obtator.jutils.Logs;
import obtator.jutils.ResultCallback;
import obtator.jutils.Scheduler;

class DisconnectFarmsListener implements ResultCallback<Scheduler> {
   
   final ConnectionBase connection;
   
   DisconnectFarmsListener(ConnectionBase connection) {
      this.connection = connection;
   }

   @Override
   public void accept(Scheduler ctrl) {
      // getFarmControl may create the control in live mode. Outside live mode the result can be
      // null, which is logged and skipped.
      FarmControl control = connection.getFarmControl();
     
      Logs.logInfo("Disconnect all farms due to competing session: control=" + (control != null));
      
      if (control == null) return;
     
      control.disconnectAll();
   }
}
