package obtator.feature.welcome;

import java.awt.Window;

/**
 * The login's progress as the splash shows it: steps, status lines and elapsed time.
 */
public final class WelcomeState {
    private static final WelcomeState INSTANCE = new WelcomeState();
    private boolean dialogOpen;

    public static WelcomeState getInstance() {
        return INSTANCE;
    }

    /**
     * While a dialog of the login is open the splash's countdown stands still.
     */
    public void setDialogOpen(boolean open) {
        this.dialogOpen = open;
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.setMonitorActive(open);
        }
    }

    /** The splash, as the parent of the login's messages, or null when none shows. */
    public static Window getWindow() {
        return WelcomeScreen.getCurrent();
    }

    /** Starts the progress over. */
    public static void reset() {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.reset();
        }
    }

    public static void refresh() {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.updateVersionText();
        }
    }

    /** A step of the given phase: the progress bar moves on. */
    public static void traceCall(String step, String phase) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.reportStep(step, phase);
        }
    }

    public static void setStep(String step, String phase) {
        traceCall(step, phase);
    }

    /** A status line; quiet ones are not logged. */
    public static void showStatus(String text, Boolean quiet) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.setStatus(text, Boolean.TRUE.equals(quiet));
        }
    }

    /** How long the login has taken; non-zero marks it as running. */
    public static void setElapsedSeconds(int seconds) {
        WelcomeSplashScreen splash = WelcomeScreen.getCurrent();
        if (splash != null) {
            splash.setTickCount(seconds);
        }
    }

    private WelcomeState() {
    }
}
