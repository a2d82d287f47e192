/*
 * Shows the connection frame over the window AuthDialogs reports as current, passing on the task
 * and listener.
 */
package obtator.jconnection;

import obtator.jauthentication.AuthDialogs;

class RunOnEdtTask implements Runnable {
   final FrameRunnableTask task;

   RunOnEdtTask(FrameRunnableTask frameRunnableTask) {
      this.task = frameRunnableTask;
   }

   @Override
   public void run() {
      ConnectionFrame.show(AuthDialogs.getCurrentWindow(), task.runnable, task.authListener);
   }
}
