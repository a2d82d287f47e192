package obtator.jconnection;

/**
 * A connection of the client whose endpoint the login settings follow while it is active.
 */
public interface ClientConnection {
    boolean isActive();

    ConnectionEndpoint getEndpoint();
}
