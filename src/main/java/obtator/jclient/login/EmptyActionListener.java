package obtator.jclient.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that does nothing.
 *
 */
final class EmptyActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent arg0) {
    }
}
