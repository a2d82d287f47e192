/*
 * Calls ReconnectableConnection.reconnectNow for one connection on its own named thread once
 * started.
 */
package obtator.jconnection;

import obtator.jutils.NamedThread;

class ReconnectTask extends NamedThread {
	final ReconnectableConnection connection;

	ReconnectTask( ReconnectableConnection connection, String threadName) {
		super( threadName);
		this.connection = connection;
	}
	
	@Override
	public void run() {
		ReconnectableConnection.reconnectNow( connection);
	}
}
