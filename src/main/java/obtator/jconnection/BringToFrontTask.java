package obtator.jconnection;

/**
 * Raises the dialog above other windows.
 */
class BringToFrontTask implements Runnable {
   
   final ConnectionDialog dialog;
   
   BringToFrontTask(ConnectionDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void run() {
      dialog.toFront();
   }
}
