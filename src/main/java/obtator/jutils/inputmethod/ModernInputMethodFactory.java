/*
 * Attaches a ModernInputMethod, using the given field as both its text field and input field, as a
 * change listener on the field's CharFilterBase document. Fields with other documents get no
 * listener, and the same field is returned either way.
 */
package obtator.jutils.inputmethod;

import javax.swing.JTextField;

import obtator.trader.common.document.CharFilterBase;

final class ModernInputMethodFactory implements InputMethodFactory {
    public JTextField decorate(JTextField textField) {
        ModernInputMethod im = new ModernInputMethod(this, textField, textField);

        int[] state = InputMethodBase.getState();
        
        if (state != null && (textField.getDocument() instanceof CharFilterBase)) {
                ((CharFilterBase) textField.getDocument()).addChangeListener(im);
        }

        return textField;
    }
}
