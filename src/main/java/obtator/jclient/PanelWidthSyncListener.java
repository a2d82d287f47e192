/*
 * On each resize, sets the frame's left panel preferred width to the left reference component's
 * width and keeps its current height.
 */
package obtator.jclient;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PanelWidthSyncListener extends ComponentAdapter {
  final ClientFrame owner;

  PanelWidthSyncListener(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void componentResized(ComponentEvent e) {
    owner.leftPanel.setPreferredSize(new Dimension(ClientFrame.getLeftReference(owner).getWidth(), owner.leftPanel.getHeight()));
  }
}
