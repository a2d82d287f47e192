/*
 * Forwards every action event, whatever its source or command, to the owning frame's
 * onLocateBrowserPath handler.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowserLocateListener implements ActionListener {
    final ClientFrame owner;

    BrowserLocateListener(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onLocateBrowserPath();
    }
}
