/*
 * Reports a failed download and acts on the user's answer. OK removes the stale jar of each cached
 * download result and returns without exiting, while any other answer ends the process with status
 * 1.
 */
package obtator.jclient;

import javax.swing.JOptionPane;

import obtator.download.JarDownloader;
import obtator.download.util.DownloadResult;
import obtator.ji18n.Messages;
import obtator.jutils.StringUtils;

class DownloadErrorRunnable implements Runnable {
   final Authenticator owner;

   DownloadErrorRunnable(Authenticator authenticator) {
      this.owner = authenticator;
   }

   @Override
   public void run() {
      String[] flags = LoginSupport.controlFlags();
      String message = Messages.get("Obtator_download_error");
      int result = StringUtils.isNotEmpty(System.getProperty("restart")) ? 1 : 0;
      // an automatic restart skips the prompt
      if (flags == null) {
         // Option type 2 is OK_CANCEL_OPTION, so 0 means OK. A set restart property turns result 1
         // into 0 and takes the cleanup path without a dialog.
         result = result != 0 ? 0 : JOptionPane.showConfirmDialog(Authenticator.view(this.owner).getWindow(), message, "", 2);
      }

      int exitCode = result;
      if (flags == null) {
         if (exitCode == 0) {
            for (DownloadResult download : JarDownloader.getJarCache().getResults()) {
               JarDownloader.getJarCache().removeStaleJar(download.getFileInfo());
               if (flags != null) {
                  return;
               }

               if (flags != null) {
                  break;
               }
            }

            if (flags == null) {
               return;
            }
         }

         // Reached for Cancel (2) or a closed dialog (-1), which both exit with status 1.
         exitCode = 1;
      }

      System.exit(exitCode);
   }
}
