package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Locks the owner's store-settings toggle on any action, unless the owner reports that the toggle
 * is currently being updated.
 */
class EnableOnActionListener implements ActionListener {

  @Override
  public void actionPerformed(final ActionEvent e) {
    if (!LoginWindow.accessStoreToggleUpdating(owner)) {
      LoginWindow.accessSetStoreToggleLocked(owner, true);
    }
  }
  
  final LoginWindow owner;

  EnableOnActionListener(final LoginWindow owner) {
    this.owner = owner;
  }
}
