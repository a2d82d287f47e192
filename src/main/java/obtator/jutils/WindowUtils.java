package obtator.jutils;

import java.awt.Window;

public class WindowUtils {
    private WindowUtils() {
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
