package obtator.jclient;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

/**
 * Shows the caps lock warning text while the caps lock icon it listens to is shown.
 */
class CapsLockTextFollower extends ComponentAdapter {

  private final JLabel text;

  CapsLockTextFollower(final JLabel text) {
    this.text = text;
  }

  @Override
  public void componentShown(final ComponentEvent e) {
    this.text.setVisible(true);
  }

  @Override
  public void componentHidden(final ComponentEvent e) {
    this.text.setVisible(false);
  }
}
