package obtator.jconnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login connections of this process, most recent last.
 */
public final class ConnectionRegistry {
    private static final List<ReconnectableConnection> CONNECTIONS = new CopyOnWriteArrayList<>();

    private ConnectionRegistry() {
    }

    static void register(ReconnectableConnection connection) {
        CONNECTIONS.add(connection);
    }

    /**
     * The most recent connection that is connected, or null.
     */
    public static ConnectionHandle getActive() {
        for (int i = CONNECTIONS.size() - 1; i >= 0; i--) {
            ReconnectableConnection connection = CONNECTIONS.get(i);
            if (connection.isConnected()) {
                return connection;
            }
        }
        return null;
    }

    static List<ReconnectableConnection> getConnections() {
        return CONNECTIONS;
    }
}
