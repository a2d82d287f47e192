/*
 * Window listener for a JOptionPane's dialog: closing the window sets the pane's value to null. On
 * the first focus gain it selects the pane's initial value, and the initialized flag keeps later
 * gains from repeating that.
 */
package obtator.jutils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

final class OptionPaneFocusListener extends WindowAdapter {
    private boolean initialized;
    final JOptionPane pane;

    OptionPaneFocusListener(JOptionPane pane) {
        this.initialized = false;
        this.pane = pane;
    }

    public void windowClosing(WindowEvent we) {
        pane.setValue((Object)null);
    }

    public void windowGainedFocus(WindowEvent we) {
        if (!this.initialized) {
            pane.selectInitialValue();
            this.initialized = true;
        }

    }
}
