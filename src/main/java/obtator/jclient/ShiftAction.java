/*
 * The shift-key label action: performing it delegates to VirtualKeyboardPanel.onShiftPressed,
 * which updates the shift state and relabels the keys.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;

class ShiftAction extends ActionLabelBase {
    final VirtualKeyboardPanel keyboardPanel;

    ShiftAction(VirtualKeyboardPanel keyboardPanel, String label) {
        super(label);
        this.keyboardPanel = keyboardPanel;
    }
        
    @Override
    public void performAction(ActionEvent e) {
        keyboardPanel.onShiftPressed();
    }
}
