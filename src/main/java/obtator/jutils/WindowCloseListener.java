/*
 * Passes null to ClosableWindow.setDialog for its owner on both windowClosing and windowClosed, so
 * either a user close request or a dispose clears the dialog.
 */
package obtator.jutils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final ClosableWindow owner;

    WindowCloseListener(ClosableWindow owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent windowevent) {
        ClosableWindow.setDialog(owner, (OptionDialog)null);
    }

    public void windowClosed(WindowEvent windowevent) {
        ClosableWindow.setDialog(owner, (OptionDialog)null);
    }
}
