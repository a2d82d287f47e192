package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the owning time zone dialog by disposing it when the action fires.
 */
class CloseListener implements ActionListener {
    final TimeZoneDialog owner;

    CloseListener(TimeZoneDialog dialog) { 
        owner = dialog; 
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dispose();
    }
}
