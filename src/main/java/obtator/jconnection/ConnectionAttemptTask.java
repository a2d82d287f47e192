package obtator.jconnection;

import java.awt.Window;

import obtator.iserver.IServerLocator;
import obtator.jauthentication.AuthDialogs;

/**
 * Outside test mode, asks the owner's handler for the server host of the connection
 * and stops if the IServer is already running; otherwise runs a callback on the window.
 */
class ConnectionAttemptTask implements Runnable {
	
	final ReconnectableConnection owner;
	final int connectionIndex;
	
	/**window handed to {@link obtator.jauthentication.AuthDialogs}*/
	final Window w;

	ConnectionAttemptTask( ReconnectableConnection owner, int connectionIndex, Window w) {
		this.owner = owner;
		this.connectionIndex = connectionIndex;
		this.w = w;
	}

	@Override
	public void run() {
		if (!ServerEndpoint.isTestMode()) {
			// The returned host is not used here.
			ReconnectableConnection.getHandler( owner).getConnectionInfo(connectionIndex );
			// A running IServer ends the task before the callback; in test mode the callback
			// always runs.
			if (IServerLocator.getIServer().isRunning()) {
				return;
			}
		}
		
		AuthDialogs.invokeOnWindows( w, new WindowActionCallback( this));
	}

}
