/*
 * Runnable that runs one AuthTask's authentication through AuthTask.runAuthentication.
 */
package obtator.jauthentication;

class AuthTaskRunnable implements Runnable {

   @Override
   public void run() {
      AuthTask.runAuthentication(task);
   }

   AuthTaskRunnable(final AuthTask task) {
      this.task = task;
   }

   final AuthTask task;
}
