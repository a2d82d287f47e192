/*
 * Queued by onNeedSsl. It creates and shows the SSL prompt over the given window, using the
 * SSL-required flag read before the disconnect.
 */
package obtator.jconnection;

import java.awt.Window;

import jclient.NeedSslDialog;

class SslPromptTask implements Runnable {
   
   final Window window;
   final Boolean sslRequired;
   final ConnectionBase connection;
   
   SslPromptTask(ConnectionBase connection, Window window, Boolean sslRequired) {
      this.connection = connection;
      this.window = window;
      this.sslRequired = sslRequired;
   }

   @Override
   public void run() {
      SslPromptListener listener = new SslPromptListener(this);
      NeedSslDialog.createAndShow(window, listener, sslRequired);
   }
}
