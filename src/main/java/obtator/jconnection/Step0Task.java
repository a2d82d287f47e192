/*
 * Runnable that, when run, shows the status text "Step0" on the welcome state, passing null as the
 * second argument.
 */
package obtator.jconnection;

import obtator.feature.welcome.WelcomeState;

class Step0Task implements Runnable {

	Step0Task(final ConnectionController connectionController) {
		owner = connectionController;
	}
	
	@Override
	public void run() {
        WelcomeState.showStatus("Step0", null);
	}

	final ConnectionController owner;
	
}
