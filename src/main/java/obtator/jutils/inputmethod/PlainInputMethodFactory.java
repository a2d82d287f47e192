/*
 * Registers an IndicatorInputMethod as a change listener on the field's document when it is a
 * CharFilterBase, so invalid characters blink the field and show its indicator. Other documents
 * are left alone.
 */
package obtator.jutils.inputmethod;

import javax.swing.JTextField;

import obtator.trader.common.document.CharFilterBase;

final class PlainInputMethodFactory implements InputMethodFactory {
    public JTextField decorate(JTextField field) {
        int[] state = InputMethodBase.getState();

        if (state != null && (field.getDocument() instanceof CharFilterBase)) {
            ((CharFilterBase) field.getDocument()).addChangeListener(new IndicatorInputMethod(field));
        }

        return field;
    }
}
