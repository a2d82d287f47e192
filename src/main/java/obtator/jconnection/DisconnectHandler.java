package obtator.jconnection;

/**
 * Handles a disconnect on a thread of its own.
 */
interface DisconnectHandler {
    void handleRequest(DisconnectDetails request);
}
