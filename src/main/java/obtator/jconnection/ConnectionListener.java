package obtator.jconnection;

/**
 * Listen for connection status changes
 */
public interface ConnectionListener {
    /**
     * The connection has been restored
     */
    void onReconnect();

    /**
     * Connection is disrupted
     */
    void onClose();
}
