/*
 * Resets the pane's value to JOptionPane.UNINITIALIZED_VALUE each time the component it listens to
 * is shown, so the pane does not start with an earlier value.
 */
package obtator.jutils;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;

final class OptionPaneShownListener extends ComponentAdapter {
    final JOptionPane pane;

    OptionPaneShownListener(JOptionPane pane) {
        this.pane = pane;
    }

    public void componentShown(ComponentEvent ce) {
        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
    }
}
