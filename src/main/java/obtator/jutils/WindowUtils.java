package obtator.jutils;

import java.awt.Window;

public class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Sets the window's always-on-top state through the platform; false, with nothing changed,
     * when the platform does not support it for this window.
     */
    public static boolean trySetOnTop(Window window, boolean onTop) {
        if (!window.isAlwaysOnTopSupported()) {
            return false;
        }
        window.setAlwaysOnTop(onTop);
        return true;
    }

    /**
     * Returns false and logs a warning when the window did not take the requested state. Only on
     * success is OnTopManager updated.
     */
    public static boolean setAlwaysOnTop(Window window, boolean onTarget) {
        StringUtils[] linesRef = Logs.getHolder();
        window.setAlwaysOnTop(onTarget);
        boolean alwaysOnTop = window.isAlwaysOnTop();
        if (linesRef != null) {
            if (alwaysOnTop != onTarget) {
                Logs.logWarning("window refused to change on top [" + window + "]");
                return false;
            }

            OnTopManager.setOnTop(window, onTarget);
            // From here the return value means success, not the on-top state, so turning it off
            // also returns true.
            alwaysOnTop = true;
        }
        return alwaysOnTop;
    }
}
