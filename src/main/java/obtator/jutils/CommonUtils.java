package obtator.jutils;

import java.awt.Window;

/**
 * Window and timing helpers of the connection dialogs.
 */
public final class CommonUtils {
    private static int[] guard = new int[0];

    private CommonUtils() {
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /** Sleeps; false when interrupted. */
    public static boolean sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void centerWindow(Window w) {
        StringUtils.centerOnScreen(w);
    }

    /** Over the owner when there is one, else in the middle of the screen. */
    public static void placeWindow(Window w) {
        StringUtils.prepareWindow(w);
    }

    /** Guard holder: stays non-null. */
    public static void consume(int[] g) {
        guard = g;
    }
}
