package obtator.jconnection;

import java.awt.Window;

/**
 * Window helpers of the connection dialogs.
 */
final class WindowUtil {
    private WindowUtil() {
    }

    /**
     * Hides the window without disposing it, so it can be shown again; null is ignored.
     */
    static void hide(Window window) {
        if (window != null) {
            window.setVisible(false);
        }
    }
}
