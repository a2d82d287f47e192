/*
 * Receives the SSL prompt's choice: either reconnect the connection's current session with SSL, or
 * close the window the prompt was shown over.
 */
package obtator.jconnection;

import jclient.NeedSslListener;
import obtator.jutils.Logs;

class SslPromptListener implements NeedSslListener {
   final SslPromptTask task;

   SslPromptListener(SslPromptTask task) {
      this.task = task;
   }

   @Override
   public void onUserReconnectWithSsl() {
      Logs.logInfo("Need SSL: reconnect with SSL");
      ConnectionBase.getCurrentSession(task.connection).reconnectWithSsl();
   }

   @Override
   public void onUserTerminateLogin() {
      Logs.logInfo("Need SSL: exit application");
      task.connection.closeWindow(task.window);
   }
}
