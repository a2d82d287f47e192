package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the time zone dialog's OK action when it fires, by delegating to the dialog's static
 * performOk.
 */
class StaticActionListener implements ActionListener {
    final TimeZoneDialog owner;

    StaticActionListener(TimeZoneDialog dialog) { 
        owner = dialog; 
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TimeZoneDialog.performOk(owner);
    }
}
