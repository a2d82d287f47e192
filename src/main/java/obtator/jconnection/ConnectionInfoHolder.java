package obtator.jconnection;

/**
 * Holds the info of the current connection. The launcher sets none, so texts use their
 * standard keys.
 */
public final class ConnectionInfoHolder {
    private static volatile ConnectionInfo current;

    private ConnectionInfoHolder() {
    }

    public static ConnectionInfo get() {
        return current;
    }
}
