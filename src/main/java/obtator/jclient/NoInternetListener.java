/*
 * Hands each action event to the owner frame's onNoInternet handler without inspecting the event.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoInternetListener implements ActionListener {
    final ClientFrame owner;

    NoInternetListener(ClientFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onNoInternet();
    }
}
