/*
 * Base for listeners on a field's character filter. stateChanged asks the field's CharFilterBase
 * document whether it has invalid characters and passes the answer to the subclass's apply. It
 * also holds the shared colours, the client-property keys and the two factories.
 */
package obtator.jutils.inputmethod;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

import obtator.trader.common.ComponentUtils;
import obtator.trader.common.document.CharFilterBase;

/**
 * Base implementation for input method.
 */
public abstract class InputMethodBase implements ChangeListener {
    public static final Color ERROR_COLOR = ComponentUtils.ERROR_BACKGROUND;

    public static final Color NORMAL_COLOR = Color.WHITE;

    /**
     * Keys under which ModernInputMethod looks up icon labels stored on the input field.
     */
    public static final String USER_NAME_FIELD_KEY = "userNameField";
    public static final String PASSWORD_FIELD_KEY = "passwordField";
    private final JTextField textField;

    public static final InputMethodFactory MODERN_FACTORY = new ModernInputMethodFactory();
    public static final InputMethodFactory PLAIN_FACTORY = new PlainInputMethodFactory();
    	/**
    	 * A static array shared by every input method, panel and label in the package. The code
    	 * here tests only whether it is null, never its elements.
    	 */
    	private static int[] state = new int[4]; /**  * @return  the state  */ public static int[] getState() {  return state;  }

	public InputMethodBase(JTextField textField) {
		this.textField = textField;
	}

    public JTextField getTextField() {
		return this.textField;
	}

    public abstract void apply(boolean error);

    public void stateChanged(ChangeEvent e) {
    	int[] state = getState();
        Document d = textField.getDocument();
        if (state != null) {
            // A document that is not a character filter produces no apply call.
            if (!(d instanceof CharFilterBase)) return;
            d = textField.getDocument();
        }
        boolean error = ((CharFilterBase) d).hasInvalidCharacters();
        apply(error);
    }

    /**
     * Replaces the array for everything at once. Passing null switches every null-checked branch
     * in the package.
     */
    public static void setState(int[] state) {
		InputMethodBase.state = state;
	}
}
