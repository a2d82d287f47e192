package obtator.feature.welcome;

/**
 * Gives other parts the splash that is showing.
 */
public final class WelcomeScreenManager {
    /** The splash that is showing, or null. */
    public static WelcomeSplashScreen getSplashScreen() {
        return WelcomeScreen.getCurrent();
    }

    /**
     * The network check found the connection down, or back. The splash's flag is set while the
     * line is down: it then shows its no-connectivity notice.
     */
    public static void setConnectionDown(boolean down) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.setConnected(down);
        }
    }

    private WelcomeScreenManager() {
    }
}
