package obtator.jclient;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import obtator.ji18n.Messages;

/**
 * The status line of the login window: "Ready" while a login can be started, empty while one
 * runs.
 */
public class LoginStatusBar extends JLabel {

    public void setReady(boolean ready) {
        this.setText(ready ? Messages.get("Ready") : "");
    }

    /** Lays the status out again once the current event is done. */
    public void refreshLater() {
        SwingUtilities.invokeLater(() -> {
            this.revalidate();
            this.repaint();
        });
    }
}
