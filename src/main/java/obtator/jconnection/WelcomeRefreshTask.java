/*
 * Runnable that refreshes the welcome state when run, keeping the controller it was created for.
 */
package obtator.jconnection;

import obtator.feature.welcome.WelcomeState;

class WelcomeRefreshTask implements Runnable {

	WelcomeRefreshTask(final ConnectionController connectionController) {
		owner = connectionController;
	}

	@Override
	public void run() {
		WelcomeState.refresh();
	}

	final ConnectionController owner;
}
