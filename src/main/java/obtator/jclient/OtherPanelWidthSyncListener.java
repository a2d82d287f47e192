/*
 * On each resize of the watched component, sets the frame's right panel preferred width to the
 * right reference component's current width and keeps the panel's present height.
 */
package obtator.jclient;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class OtherPanelWidthSyncListener extends ComponentAdapter {
  final ClientFrame owner;

  OtherPanelWidthSyncListener(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    owner.rightPanel.setPreferredSize(new Dimension(ClientFrame.getRightReference(owner).getWidth(), owner.rightPanel
        .getHeight()));
  }
}
