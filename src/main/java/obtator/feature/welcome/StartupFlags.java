package obtator.feature.welcome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jclient.login.LoginLauncher;
import obtator.jclient.login.LoginSession;
import obtator.jsetting.AppSettings;

/**
 * State shared by the welcome splash: its guard flags (all on their normal branch), the ad state,
 * the directories it keeps files in and the login it shows.
 */
final class StartupFlags {
    private static final Logger LOG = LogManager.getLogger(StartupFlags.class);
    private static final String TRY_TOOL_PROPERTY = "try_trading_tool";
    private static final ChangeFlag retryGate = new ChangeFlag();
    private static AdState adState;
    private static LoginSession session;
    private static boolean loginStarted;

    /** Guard: the splash runs live, not in a preview. */
    static boolean isLiveMode() {
        return true;
    }

    /** Guard: the splash belongs to a login, it is not shown on its own. */
    static boolean isStandalone() {
        return false;
    }

    /** Guard: off in normal runs. */
    static boolean blank() {
        return false;
    }

    /** Guard: the private splash image and the window handling are on. */
    static boolean isEnabled() {
        return true;
    }

    /** Guard: clicks and timer counts take their normal path. */
    static boolean minIdLength() {
        return true;
    }

    static Logger getLogger() {
        return LOG;
    }

    /** Opens a tool only once however often the launch is retried. */
    static ChangeFlag getRetryGate() {
        return retryGate;
    }

    /** The ad state, read from the config directory the first time it is asked for. */
    static synchronized AdState getAdState() {
        if (adState == null) {
            adState = new AdManager();
        }
        return adState;
    }

    /** The settings directory, ending in a separator. */
    static String getConfigDirectory() {
        return AppSettings.getSettingsDir();
    }

    /** The directory of the user logging in, ending in a separator; the settings directory before a login. */
    static String getUserDir() {
        LoginSession current = session;
        return current == null ? getConfigDirectory() : LoginLauncher.getUserDir(false, current);
    }

    static void setSession(LoginSession loginSession) {
        session = loginSession;
    }

    /**
     * Asks for a tool to be started once the application is up: the name, else the fallback
     * name.
     */
    static void launchTool(String name, String fallbackName, boolean replace) {
        String tool = name != null ? name : fallbackName;
        if (tool != null && (replace || System.getProperty(TRY_TOOL_PROPERTY) == null)) {
            LOG.info("Try tool {}", tool);
            System.getProperties().setProperty(TRY_TOOL_PROPERTY, tool);
        }
    }

    /** Fetches the private splash image for the next start, if one is configured. */
    static void beginSplash() {
        PrivateSplash.downloadIfNeeded();
    }

    /** The application's frame is up: the splash has done its work. */
    static void onFrameShown() {
        WelcomeScreen.close();
    }

    static void setLoginStarted(boolean started) {
        loginStarted = started;
    }

    private StartupFlags() {
    }
}
