package obtator.jtscomponents;

import java.awt.Dimension;

import javax.swing.AbstractButton;

/**
 * Operations on all buttons of a {@link ButtonProvider}, such as a dialog's button row.
 */
public final class Buttons {
    private Buttons() {
    }

    /**
     * Clears the buttons' own sizes and gives all of them the size of the largest, so a row of
     * dialog buttons lines up. Null entries are skipped.
     */
    public static void clear(ButtonProvider buttons) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < buttons.getButtonCount(); i++) {
            AbstractButton button = buttons.getButton(i);
            if (button != null) {
                button.setPreferredSize(null);
                Dimension size = button.getPreferredSize();
                width = Math.max(width, size.width);
                height = Math.max(height, size.height);
            }
        }
        Dimension common = new Dimension(width, height);
        for (int i = 0; i < buttons.getButtonCount(); i++) {
            AbstractButton button = buttons.getButton(i);
            if (button != null) {
                button.setPreferredSize(common);
                button.setMinimumSize(common);
                button.setMaximumSize(common);
            }
        }
    }

    public static void setAllEnabled(ButtonProvider buttons, boolean value) {
        for (int i = 0; i < buttons.getButtonCount(); i++) {
            AbstractButton button = buttons.getButton(i);
            if (button != null) {
                button.setEnabled(value);
            }
        }
    }
}
