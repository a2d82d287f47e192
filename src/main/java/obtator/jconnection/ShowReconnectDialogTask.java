/*
 * Deferred step of onAuthStep that opens the reconnect dialog over the owner window and attaches a
 * ReconnectDialogListener for its outcome.
 */
package obtator.jconnection;

import java.awt.Window;

class ShowReconnectDialogTask implements Runnable {
   final ConnectionBase connection;
   ShowReconnectDialogTask(ConnectionBase connection) {
      this.connection = connection;
   }

   @Override
   public void run() {
      Window window = connection.getOwnerWindow();
      ReconnectDialogListener listener = new ReconnectDialogListener(this, window);
      connection.showConnectionDialog(window, listener);
   }
}
