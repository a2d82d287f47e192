/*
 * Routes each action event to the owning frame's onCancel handler, without looking at the event's
 * source or command.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  final ClientFrame owner;

  CancelActionListener(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    owner.onCancel();
    }
}
