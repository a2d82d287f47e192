/*
 * Runnable that runs ResultTask.execute on its stored ResultTask.
 */
package obtator.jauthentication;

class MonitorRunnable implements Runnable {

   @Override
   public void run() {
      ResultTask.execute(monitor);
   }

   MonitorRunnable(final ResultTask monitor) {
      this.monitor = monitor;
   }

   final ResultTask monitor;
}
