package obtator.feature.welcome;

import javax.swing.JFrame;

import obtator.jclient.login.LoginSession;
import obtator.jutils.StringUtils;

/**
 * Shows the welcome splash while a login runs, and keeps the one that is showing.
 */
public final class WelcomeScreen {
    private static final int PROGRESS_MAX = 20;
    private static WelcomeSplashScreen current;

    /**
     * Replaces any splash with a new one over the login window, naming the user who logs in; the
     * welcome text, when given, is its first status line. Closing the splash gives the login
     * window back; whether the login window hides meanwhile is the splash's setting.
     */
    public static synchronized WelcomeSplashScreen show(JFrame owner, String welcomeText, LoginSession loginData) {
        close();
        StartupFlags.setSession(loginData);
        WelcomeSplashScreen splash = new WelcomeSplashScreen(owner, PROGRESS_MAX, new CloseTask(owner), false);
        String user = loginData == null ? null : loginData.getUserName();
        splash.setMessage(user, loginData != null && LoginSession.isDemoUsername(user));
        if (StringUtils.isNotEmpty(welcomeText)) {
            splash.setStatus(welcomeText, true);
        }
        current = splash;
        splash.setVisible(true);
        return splash;
    }

    static synchronized WelcomeSplashScreen getCurrent() {
        return current;
    }

    /** Closes the splash that is showing, if any. */
    public static synchronized void close() {
        if (current != null) {
            current.dispose();
            current = null;
        }
    }

    /**
     * Run when the user closes the splash: it goes and the login window comes back.
     */
    static final class CloseTask implements Runnable {
        private final JFrame owner;

        CloseTask(JFrame owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            close();
            if (this.owner != null) {
                this.owner.setVisible(true);
                this.owner.toFront();
            }
        }
    }

    private WelcomeScreen() {
    }
}
