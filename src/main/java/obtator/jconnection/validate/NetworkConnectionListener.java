package obtator.jconnection.validate;

/**
 * Describes a listener interface to monitor the critical states of a network
 * connection.
 * 
 *
 */
public interface NetworkConnectionListener {
	//-------------------------------------------------------------------------
    /**
     * Notifies the owner that the network connection was established.
     */
    void onNetworkConnectionEstablished();

    /**
     * Notifies the owner that the network connection is deemed unreachable.
     */
    void onNetworkConnectionDeemUnreachable();
    
    /**
     * Notifies the owner that the network connection was aborted.
     */
    void onNetworkConnectionAborted();
}
