/*
 * Marks a field that has invalid characters. With the modern login setting on, apply swaps the
 * icon labels stored on the input field under the user-name and password keys. Otherwise it tints
 * the field with the error colour and restores the earlier background when the error clears.
 */
package obtator.jutils.inputmethod;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import obtator.ScaleFactors;
import obtator.ji18n.Messages;
import obtator.jsetting.JtsIniSettings;
import obtator.trader.common.DefaultIcons;

class ModernInputMethod extends InputMethodBase {
    /**
     * Captured on the first error only and null until then. Example: a grey field turns red on
     * error, saved = grey, and returns to grey when cleared.
     */
    private Color savedBackground;

    /**
     * The factory passes the same field as both the text field and the input field.
     */
    final JTextField inputField;
    final ModernInputMethodFactory factory;

    ModernInputMethod(ModernInputMethodFactory factory, JTextField textField, JTextField inputField) {
        super(textField);
        this.factory = factory;
        this.inputField = inputField;
    }

    public void apply(boolean error) {
    	int[] state = InputMethodBase.getState();
        boolean modern = JtsIniSettings.isModernLogin();

        if (state != null) {
            if (modern) {
                Icon warningIcon = (Icon) UIManager.get("ModernLoginusernameIcon");
                setWarningIcon(inputField, USER_NAME_FIELD_KEY, error, warningIcon);

                Icon passwordIcon = (Icon) UIManager.get("ModernLoginpasswordIcon");
                setWarningIcon(inputField, PASSWORD_FIELD_KEY, error, passwordIcon);
            	// Returns so that the modern path never touches the background.
            	if (state != null) return;
            	}
            
        }

        if (state != null && error) {
            if (savedBackground == null ) {
                savedBackground = inputField.getBackground();
            }
        }

        // Error gives ERROR_COLOR. Without error, it uses savedBackground, or NORMAL_COLOR when no
        // error has happened yet.
        inputField.setBackground(error ? ERROR_COLOR : state != null && savedBackground == null ? NORMAL_COLOR : savedBackground);

    }

    /**
     * A key with no label stored on the field is skipped. On error the label gets the error icon
     * at the current scale with the Invalid_Character tooltip; otherwise it gets the normal icon
     * back and no tooltip.
     */
    private void setWarningIcon(JTextField field, String key, boolean error, Icon normal) {
    	int[] state = InputMethodBase.getState();
        Object aux = field.getClientProperty(key);

        if (state != null) {
            if (aux == null) return;
            aux = field.getClientProperty(key);
        }

        JLabel label = (JLabel) aux;

        if (state != null) {
            if (error) {
                label.setIcon(DefaultIcons.ERROR_ICON.getIconForSize(ScaleFactors.getCurrent()));
                label.setToolTipText(Messages.getString("Invalid_Character"));
                if (state != null) return;
            }

            label.setIcon(normal);
        }

        label.setToolTipText(null);
    }
}
