/*
 * Action listener, for example for an Escape key binding, that closes its container by disposing
 * it when the container is a Window, and otherwise only logs a warning.
 */
package obtator.trader.common;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.RootPaneContainer;

final class EscapeCloseListener implements ActionListener {
    
    final RootPaneContainer container;
    
    EscapeCloseListener(final RootPaneContainer container) {
        this.container = container;
    }

    
    public void actionPerformed(final ActionEvent evt) {
        final RootPaneContainer k = container;
        // A RootPaneContainer is not always a Window (a JInternalFrame is one too), so this type
        // check comes before the cast.
        if (k instanceof Window) {
            ((Window)container).dispose();
        } else {
            ComponentUtils.getLogger().warn("unexpected class type [" + container + "]");
        }
    }
}
