package obtator.jclient.readonly;

import obtator.jauthentication.AuthCallback;
import obtator.jauthentication.AuthCompleter;
import obtator.jauthentication.AuthListener3;
import obtator.jauthentication.AuthResponder;
import obtator.jauthentication.AuthSettings;
import obtator.jauthentication.AuthenticationProtocol;
import obtator.jauthentication.CipherProvider;
import obtator.jauthentication.LoginParameters;

/**
 * The read-only login: instead of a second factor the user logs in with a read-only session
 * token, and the application then runs in read-only mode.
 */
public final class ReadOnlyLogin {
    /** Read-only login is offered when the launch controller has it switched on. */
    public static boolean isEnabled(AuthSettings settings) {
        TwsReadOnlyLaunchController controller = settings.getReadOnlyLaunch();
        return controller != null && controller.isReadOnlyLogin();
    }

    /** Whether the authentication dialog offers the read-only choice. */
    public static boolean getReadOnlyOption(AuthSettings settings) {
        return isEnabled(settings);
    }

    /**
     * The user chose read-only in the authentication dialog: the session token is swapped for a
     * read-only one, the mode switches, and the authentication starts over with it.
     */
    public static void start(CipherProvider provider, AuthenticationProtocol protocol, AuthCallback callback,
            AuthListener3 progress, int loginType) {
        TwsReadOnlyLaunchController controller = provider.getReadOnlyLaunch();
        controller.startReadOnlyLogin(protocol);
        controller.setReadOnlyMode(true);
        protocol.authenticate(loginType, callback, progress, provider);
    }

    /**
     * The user chose read-only at the security code prompt: no code is sent, the session token
     * becomes a read-only one and the prompt is done.
     */
    public static void start(AuthSettings settings, LoginParameters loginParams, AuthResponder responder,
            AuthCompleter completer, int clientId) {
        TwsReadOnlyLaunchController controller = settings.getReadOnlyLaunch();
        if (loginParams instanceof AuthenticationProtocol) {
            controller.startReadOnlyLogin((AuthenticationProtocol) loginParams);
        }
        controller.setReadOnlyMode(true);
        completer.complete();
    }

    private ReadOnlyLogin() {
    }
}
