/*
 * Makes the frame visible and only then calls StartupFlags.onFrameShown.
 */
package obtator.feature.welcome;

import javax.swing.JFrame;

final class ShowFrameTask implements Runnable {
  final JFrame frame;

  ShowFrameTask(JFrame frame) {
    this.frame = frame;
  }

  @Override
  public void run() {
    frame.setVisible(true);
    StartupFlags.onFrameShown();
  }
}
