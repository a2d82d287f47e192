/*
 * Runnable that calls ConnectionController.updateConnection for its stored controller, passing
 * true.
 */
package obtator.jconnection;

class ConnectionUpdateTask implements Runnable {

	ConnectionUpdateTask(final ConnectionController connectionController) {
		owner = connectionController;
	}

	@Override
	public void run() {
		ConnectionController.updateConnection(owner, true);
	}
	
	final ConnectionController owner;
}
