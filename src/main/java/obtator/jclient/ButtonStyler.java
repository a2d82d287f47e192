package obtator.jclient;

import javax.swing.AbstractButton;

/**
 * Gives action buttons the modern button styles through the installed component styler.
 */
public class ButtonStyler {
    private static final ButtonStyler instance = new ButtonStyler();

    public static ButtonStyler getInstance() {
        return instance;
    }

    public void styleDefault(AbstractButton button) {
        ModernTheme.componentStyler.applyDefaultStyle(button);
    }

    public void styleBorderless(AbstractButton button) {
        ModernTheme.componentStyler.applyBorderlessStyle(button);
    }

    public void styleTextOnly(AbstractButton button) {
        ModernTheme.componentStyler.applyTextOnlyStyle(button);
    }
}
