/*
 * Opens the owner dialog's directory through the static openDirectory helper on every mouse click,
 * single or double.
 */
package obtator.jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DirectoryClickListener extends MouseAdapter {
  final DirectoryDialog owner;

  DirectoryClickListener(DirectoryDialog owner) {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    DirectoryDialog.openDirectory(owner);
  }
}
