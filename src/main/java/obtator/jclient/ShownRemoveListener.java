/*
 * Runs the dialog's shown handler on the first componentShown event only.
 */
package obtator.jclient;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ShownRemoveListener extends ComponentAdapter {
  final BaseDialog owner;

  ShownRemoveListener(BaseDialog owner) {
    this.owner = owner;
  }

  @Override
  public void componentShown(ComponentEvent e) {
    BaseDialog.handleShown(owner);
    // Unregistering here stops later shows of the same dialog from running handleShown again.
    owner.removeComponentListener(this);
  }
}
