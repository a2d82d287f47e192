/*
 * Action listener bound to an InfoPanel whose actionPerformed is empty, so events routed to it
 * cause no change.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    final InfoPanel panel;

    ButtonActionListener(InfoPanel infoPanel) {
        this.panel = infoPanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
