package obtator.jtscomponents.plaf;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Makes a label or button look like a link of the current theme: link colour and hand cursor.
 */
public final class LinkStyles {
    private LinkStyles() {
    }

    public static void apply(final JComponent link) {
        Color color = UIManager.getColor("ModernLink.foreground");
        if (color == null) {
            color = ThemeManager.getCurrentPrimaryPallet().getFocus();
        }
        link.setForeground(color);
        link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
