package obtator.jclient.login;

/**
 * Host name checks for the login connection.
 */
public final class LoginUtils {
    /**
     * A direct host is an IP address or a single-label name such as localhost: it has no domain
     * from which hot backup names could be formed.
     */
    public static boolean isDirectHost(final String host) {
        if (host == null || host.isEmpty()) {
            return true;
        }
        if (host.indexOf(':') >= 0 || host.indexOf('.') < 0) {
            return true;
        }
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }

    private LoginUtils() {
    }
}
