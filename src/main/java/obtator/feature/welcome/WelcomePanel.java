package obtator.feature.welcome;

import obtator.jconnection.LoginListener;

/**
 * Shows the connection status of the login on the splash.
 */
public final class WelcomePanel {
    /**
     * Takes the LoginListener status codes: connected clears the no-connection notice, a failure
     * shows it.
     */
    public static void setStatus(int status) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash == null) {
            return;
        }
        if (status == LoginListener.STATUS_CONNECTED) {
            splash.setConnected(true);
        } else if (status == LoginListener.STATUS_FAILED) {
            splash.setConnected(false);
        }
    }

    private WelcomePanel() {
    }
}
