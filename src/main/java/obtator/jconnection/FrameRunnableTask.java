/*
 * Event-thread step of runWithAuth. It hands RunOnEdtTask to AuthDialogs.invokeOnAllWindows, which
 * carries the task and auth listener through to the connection frame.
 */
package obtator.jconnection;

import obtator.jauthentication.AuthDialogs;
import obtator.jauthentication.AuthListener3;

class FrameRunnableTask implements Runnable {
   
   final Runnable runnable;
   final AuthListener3 authListener;
   final ConnectionBase connection;
   
   FrameRunnableTask(ConnectionBase connection, Runnable taskToRun, AuthListener3 authListener) {
      this.connection = connection;
      this.runnable = taskToRun;
      this.authListener = authListener;
   }

   @Override
   public void run() {
      AuthDialogs.invokeOnAllWindows(new RunOnEdtTask(this));
   }
}
