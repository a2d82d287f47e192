package obtator.jclient;

/**
 * Adds a setter for the connected state to a connection provider.
 */
public interface ConnectionStateProvider extends ConnectionProvider {
    void setConnected(boolean connected);
}
