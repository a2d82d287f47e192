/*
 * Turns a click on one on-screen key into typed input: performAction asks the key cap to type
 * itself, passing the keyboard panel's shifted flag as it stands at that moment.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;

class KeyInputAction extends ActionLabelBase {
    final VirtualKeyboardPanel keyboardPanel;
    final ModifierKey keyCap;
    
    KeyInputAction(VirtualKeyboardPanel keyboardPanel, ModifierKey key, ModifierKey keyCap) {
        super(key);
        this.keyboardPanel = keyboardPanel;
        this.keyCap = keyCap;
    }
    
    @Override
    public void performAction(ActionEvent e) {
        keyCap.typeKey(keyboardPanel.shifted);
    }
    
    
}
