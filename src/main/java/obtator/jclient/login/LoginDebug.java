package obtator.jclient.login;

/**
 * Guard holder for the launcher's extra debug logging, off in normal runs.
 */
final class LoginDebug {
    private static boolean enabled;

    static boolean isEnabled() {
        return enabled;
    }

    private LoginDebug() {
    }
}
