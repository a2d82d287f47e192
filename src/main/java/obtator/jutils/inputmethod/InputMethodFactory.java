package obtator.jutils.inputmethod;

import javax.swing.JTextField;

/**
 * Hooks invalid-character feedback onto a field and returns that field for chaining.
 */
public interface InputMethodFactory {
    public JTextField decorate(JTextField textField);

    /** Decorates the field and hands it back with its own type. */
    public default <T extends JTextField> T install(T textField) {
        decorate(textField);
        return textField;
    }
}
