/*
 * Receives the reconnect dialog's outcome. Reconnect reloads the trading window, refreshes its
 * layout and brings it forward; close shuts the window through the connection.
 */
package obtator.jconnection;

import java.awt.Window;

import obtator.jclient.TradingWindow;
import obtator.jutils.Logs;

class ReconnectDialogListener implements ConnectionListener {

   final Window window;
   final ShowReconnectDialogTask task;

   ReconnectDialogListener(ShowReconnectDialogTask task, Window window) {
      this.task = task;
      this.window = window;
   }

   @Override
   public void onReconnect() {
      // In live mode, a window that is not a TradingWindow is left alone.
      if ((ServerEndpoint.isLive()) && (!(window instanceof TradingWindow))) return;
      
      TradingWindow twsWindow = (TradingWindow) window;
      twsWindow.reload();
      twsWindow.getWorkspaceLayout().refresh();
      twsWindow.bringToFront();
   }

   @Override
   public void onClose() {
      Logs.logInfo("Demo user is not allocated: terminate current session");
      
      task.connection.closeWindow(window);
   }
}
