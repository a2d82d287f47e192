/*
 * Passes each action event straight to the owner frame's onDirSelected handler, with no filtering
 * by source or command.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirSelectedListener implements ActionListener {
    final ClientFrame owner;

    DirSelectedListener(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onDirSelected();
    }
}
