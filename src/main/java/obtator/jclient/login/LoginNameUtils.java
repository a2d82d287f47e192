package obtator.jclient.login;

/**
 * Turns a login name into the form used in file names, so the name itself is not stored.
 */
public final class LoginNameUtils {
    public static String obfuscate(final String loginName) {
        return LoginLauncher.hashName(loginName);
    }

    private LoginNameUtils() {
    }
}
