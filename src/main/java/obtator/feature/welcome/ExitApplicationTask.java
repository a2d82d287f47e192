/*
 * Ends the application for a frame. Outside standalone mode a ClientFrame is only flagged as
 * exiting, and a connected session is disconnected instead. Only when neither applies does the JVM
 * exit with status 0.
 */
package obtator.feature.welcome;

import javax.swing.JFrame;

import obtator.ibgconnect.ConnectionStatus;
import obtator.jclient.ClientFrame;
import obtator.jfix.ChunkCipherUtil;

class ExitApplicationTask implements Runnable {
  final JFrame frame;
  final ChunkCipherUtil owner;

  ExitApplicationTask(ChunkCipherUtil owner, JFrame frame) {
    this.owner = owner;
    this.frame = frame;
  }

  @Override
  public void run() {
    boolean standalone = StartupFlags.isStandalone();
    // 1 marks a ClientFrame, and in standalone mode this value is also the exit status.
    int status = frame instanceof ClientFrame ? 1 : 0;
    if (!standalone) {
      if (status != 0) {
        ((ClientFrame) frame).setExiting(true);
        return;
      }
      StartupFlags.getLogger().info("Application exit");

      if (ConnectionStatus.isConnected()) {
        ConnectionStatus.instance.disconnect();
        return;
      }
      status = 0;
    }

    System.exit(status);
  }
}
