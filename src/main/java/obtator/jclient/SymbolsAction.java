/*
 * The symbols switch label: performing it advances the keyboard panel's CardLayout, which wraps
 * around, so with two cards each press alternates them.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;

class SymbolsAction extends ActionLabelBase {
    final VirtualKeyboardPanel keyboardPanel;
    
    SymbolsAction(VirtualKeyboardPanel keyboardPanel, String label) {
        super(label);
        this.keyboardPanel = keyboardPanel;
    }
    
    @Override
    public void performAction(ActionEvent e) {
        keyboardPanel.cardLayout.next(keyboardPanel);
    }
}
