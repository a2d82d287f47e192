package obtator.jclient.login;

/**
 * Guard holder for the login settings: the keys stay null, so the settings take their normal path.
 */
final class FlowKeys {
    private static String[] keys;

    static String[] get() {
        return keys;
    }

    private FlowKeys() {
    }
}
