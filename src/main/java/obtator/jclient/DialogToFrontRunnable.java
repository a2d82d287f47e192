/*
 * Wraps BaseDialog.internalToFront in a Runnable so raising the dialog can be scheduled as a task.
 */
package obtator.jclient;

class DialogToFrontRunnable implements Runnable {
   final BaseDialog dialog;

   DialogToFrontRunnable(BaseDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void run() {
      this.dialog.internalToFront();
   }
}
