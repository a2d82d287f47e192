package obtator.feature.welcome;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * What the login tells the welcome splash.
 */
public final class WelcomeFeature {
    /** The login window is ready for input again: the splash goes. */
    public static void onLoginReady() {
        WelcomeScreen.close();
    }

    /** The application shows its frame: once it is up, the splash goes. */
    public static void showFrame(JFrame frame) {
        SwingUtilities.invokeLater(new ShowFrameTask(frame));
    }

    /** Turns the splash's countdown on or off. */
    public static void setActive(boolean active) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.setMonitorActive(!active);
        }
    }

    /** The window dialogs of the login go over: the splash, while one shows. */
    public static JFrame getFrame() {
        return WelcomeScreen.getCurrent();
    }

    private WelcomeFeature() {
    }
}
