/*
 * Shows the localized fatal download message as an error dialog over the authenticator's window;
 * unlike the non-fatal case it offers no choice and does not exit.
 */
package obtator.jclient;

import javax.swing.JOptionPane;

import obtator.ji18n.Messages;

class FatalDownloadErrorRunnable implements Runnable {
   final Authenticator owner;

   FatalDownloadErrorRunnable(Authenticator authenticator) {
      this.owner = authenticator;
   }

   @Override
   public void run() {
      String message = Messages.get("Obtator_fatal_download_error");
      // Message type 0 is JOptionPane.ERROR_MESSAGE.
      JOptionPane.showMessageDialog(Authenticator.view(this.owner).getWindow(), message, "", 0);
   }
}
