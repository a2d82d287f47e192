/*
 * Watches the first code field's document. Once its normalized text reaches the owner's code
 * length, it enables the owner's second code field, moves focus there and removes itself from the
 * document.
 */
package obtator.jutils.inputmethod;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import obtator.jutils.StringUtils;

class SecondFieldEnabler implements DocumentListener {
    final CodeInputPaneUI owner;

    SecondFieldEnabler(CodeInputPaneUI _this) {
        owner = _this;
    }

    public void insertUpdate(DocumentEvent e) {
        int[] state = InputMethodBase.getState();
        Document src = e.getDocument();
        
        try {
            int length;
            // With a null state array, the length is taken as 1 when the second field is enabled
            // and 0 otherwise, rather than read from the text.
            if (state == null) {
                length = CodeInputPaneUI.codeFieldOf(owner).isEnabled() ? 1 : 0;
            } else {
                // An already enabled second field needs nothing more.
                if (CodeInputPaneUI.codeFieldOf(owner).isEnabled()) {
                    return;
                }
                length = StringUtils.normalize(src.getText(0, src.getLength())).length();
            }
            
            // Example with a code length of 6: a normalized length of 5 returns here, and 6
            // enables the second field.
            if (length < CodeInputPaneUI.codeLengthOf(owner)) {
                return ;
            }
            
            // Removed first, so that later insertions do not repeat the enable and focus steps.
            src.removeDocumentListener(this);
            CodeInputPaneUI.codeFieldOf(owner).setEnabled(true);
            CodeInputPaneUI.codeFieldOf(owner).requestFocus();
        } catch (Exception ex) {
            CodeInputPaneUI.logger().error("Failed to enable second input field", ex);
        }
    }

    /**
     * Deleting text never disables the second field again.
     */
    public void removeUpdate(DocumentEvent e) {
    }

    public void changedUpdate(DocumentEvent e) {
    }
}
