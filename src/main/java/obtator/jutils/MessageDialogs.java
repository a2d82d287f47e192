package obtator.jutils;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import obtator.ScaleFactors;
import obtator.jtscomponents.plaf.PlafTheme;
import obtator.jtscomponents.plaf.ThemeManager;

/**
 * Message boxes of the launcher: plain notices are queued and do not block the caller; a box
 * the caller waits for is modal.
 */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    /** An information notice that does not block. */
    public static void show(Component parent, String message) {
        DialogUtils.showDialog(parent, message, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessage(Component parent, String message) {
        show(parent, message);
    }

    /**
     * A titled box; with wait the caller blocks until the user closes it, otherwise it is
     * queued.
     */
    public static void show(Component parent, String message, int messageType, String title, boolean wait) {
        if (!wait) {
            DialogUtils.showDialog(parent, message, messageType);
            return;
        }
        if (GraphicsEnvironment.isHeadless()) {
            Logs.logInfo(title + ": " + message);
            return;
        }
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public static void showMessage(Component parent, String message, int messageType, String title, boolean wait) {
        show(parent, message, messageType, title, wait);
    }

    /** A titled modal box. */
    public static void show(Component parent, String title, String message, Integer messageType) {
        show(parent, message, messageType.intValue(), title, true);
    }

    /** The colours of the current theme, for custom message boxes. */
    public static PlafTheme getTheme() {
        return ThemeManager::getCurrentPrimaryPallet;
    }

    /** The option pane's message font at the current scale. */
    public static Font getMessageFont() {
        Font font = UIManager.getFont("OptionPane.messageFont");
        if (font == null) {
            font = UIManager.getFont("Label.font");
        }
        int size = ScaleFactors.getFontSize();
        return font == null || size <= 0 ? font : font.deriveFont((float) size);
    }
}
