package obtator.ibgconnect;

/**
 * Handle to a running gateway: its frame, mode, type and shutdown.
 */
public interface GatewayHandle {

    public void shutdown();

    public javax.swing.JFrame getFrame();

    /**
     * @return the gateway mode.
     */
    public BaseGatewayBridge$GatewayMode getMode();

    /**
     * @return the gateway type.
     */
    public BaseGatewayBridge$GatewayType getType();
}
