/*
 * Runnable that brings its stored connection frame to the front.
 */
package obtator.jconnection;

class FrontRaiser implements Runnable {
	FrontRaiser(final ConnectionFrame frame) {
		owner = frame;
	}
	
	@Override
	public void run() {
		owner.toFront();
	}

	final ConnectionFrame owner;
}
