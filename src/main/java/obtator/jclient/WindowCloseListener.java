/*
 * Forwards window closing, which is the close request, and window closed, which comes after
 * disposal, to the frame's matching handlers.
 */
package obtator.jclient;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  final ClientFrame owner;

  WindowCloseListener(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    owner.onWindowClosing();
  }

  @Override
  public void windowClosed(WindowEvent e) {
    owner.onWindowClosed();
  }
}
