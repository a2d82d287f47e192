/*
 * Runs the frame's enable-check handler on an action event, but only while the enable-check
 * component itself is enabled.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableCheckActionListener implements ActionListener {
  final ClientFrame owner;

  EnableCheckActionListener(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
      if (ClientFrame.getEnableCheck(owner).isEnabled())
        ClientFrame.onEnableCheck(owner);
    }
}
