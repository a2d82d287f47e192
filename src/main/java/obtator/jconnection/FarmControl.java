package obtator.jconnection;

/**
 * Controls the data farm connections that run beside the login connection.
 */
interface FarmControl {
    boolean isActive();

    boolean hasFarms();

    boolean isConnected();

    void disconnectAll();
}
