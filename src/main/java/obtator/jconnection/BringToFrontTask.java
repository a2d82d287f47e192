/*
 * Runnable that calls toFront on the competition dialog it was given, whenever it runs.
 */
package obtator.jconnection;

class BringToFrontTask implements Runnable {
   
   final CompetitionDialog dialog;
   
   BringToFrontTask(CompetitionDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void run() {
      dialog.toFront();
   }
}
