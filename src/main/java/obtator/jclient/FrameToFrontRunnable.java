/*
 * Wraps BaseFrame.internalToFront in a Runnable so raising the frame can be scheduled as a task.
 */
package obtator.jclient;

class FrameToFrontRunnable implements Runnable {
   final BaseFrame frame;

   FrameToFrontRunnable(BaseFrame frame) {
      this.frame = frame;
   }

   @Override
   public void run() {
      this.frame.internalToFront();
   }
}
