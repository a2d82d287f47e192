/*
 * Deferred step that hides the connection's owner window, looked up when the task runs rather than
 * when it is queued.
 */
package obtator.jconnection;

import java.awt.Window;

class HideWindowTask implements Runnable {
  final DeferredWindowTask task;

   HideWindowTask(DeferredWindowTask deferredWindowTask) {
      this.task = deferredWindowTask;
   }

   @Override
   public void run() {
      Window window = task.connection.getOwnerWindow();
      ConnectionBase.hideWindow(task.connection, window);
   }
}
