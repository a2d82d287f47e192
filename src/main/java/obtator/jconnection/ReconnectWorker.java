/*
 * Runs the owner's onConfirm task on a SwingWorker background thread, keeping it off the event
 * thread.
 */
package obtator.jconnection;

import javax.swing.SwingWorker;

class ReconnectWorker extends SwingWorker<Void, Void> {
	final LoginCancelListener owner;


	ReconnectWorker(LoginCancelListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground() throws Exception {
		this.owner.onConfirm.run();
		return null;
	}
}
