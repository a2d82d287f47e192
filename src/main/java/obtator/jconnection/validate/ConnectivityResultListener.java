package obtator.jconnection.validate;

import obtator.jconnection.validate.INetworkConnectivityAcceptor.NetworkConnectivityStatus;

/**
 * Describes an ISP connectivity check result listener.
 * 
 *
 */
public interface ConnectivityResultListener {
	//-------------------------------------------------------------------------
	/**
	 * Notifies the owner when the connectivity-status of the ISP is established.
	 * @param result the status of the connectivity
	 */
    void onResult(NetworkConnectivityStatus result);
}
