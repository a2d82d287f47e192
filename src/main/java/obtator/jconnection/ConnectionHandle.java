package obtator.jconnection;

/**
 * A live connection whose automatic reconnect can be switched.
 */
public interface ConnectionHandle {
    void setReconnect(boolean reconnect);
}
