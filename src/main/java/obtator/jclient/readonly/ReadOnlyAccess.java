package obtator.jclient.readonly;

import obtator.jauthentication.AuthCallback;
import obtator.jauthentication.AuthListener2;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthenticationProtocol;

/**
 * Read-only access for a session whose second factor is required but not at hand.
 */
public final class ReadOnlyAccess {
    /** Available when the launch controller allows a read-only login. */
    public static boolean isAvailable(AuthListener2 credentials) {
        return ReadOnlyLogin.isEnabled(credentials);
    }

    /**
     * Goes on with a read-only session token in place of the second factor.
     */
    public static void start(AuthListener2 credentials, AuthenticationProtocol protocol, AuthCallback callback,
            AuthListener3 progress, int attempt) {
        TwsReadOnlyLaunchController controller = credentials.getReadOnlyLaunch();
        controller.startReadOnlyLogin(protocol);
        controller.setReadOnlyMode(true);
        protocol.continueAuthentication(attempt, callback, progress, credentials);
    }

    private ReadOnlyAccess() {
    }
}
