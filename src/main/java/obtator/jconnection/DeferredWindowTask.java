/*
 * Callback run once misc URLs are requested; it defers HideWindowTask to hide the owner window.
 */
package obtator.jconnection;

import obtator.jutils.Logs;

class DeferredWindowTask implements Runnable {
   
   final ConnectionBase connection;

   DeferredWindowTask(ConnectionBase connection) {
      this.connection = connection;
   }

   @Override
   public void run() {
      Logs.runDeferred(new HideWindowTask(this));
   }
}
