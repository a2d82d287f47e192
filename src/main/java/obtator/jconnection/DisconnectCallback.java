/*
 * Runs when a FuseThread finishes, may reset the owner's session, and then restarts logon with the
 * owner's stored logon request.
 */
package obtator.jconnection;

import obtator.jutils.CommonUtils;
import obtator.jutils.FuseThread;
import obtator.jutils.ResultCallback;

public final class DisconnectCallback implements ResultCallback<FuseThread> {
	
	private final boolean reconnect;
	final ReconnectableConnection owner;

	DisconnectCallback(ReconnectableConnection owner, boolean reconnect) {
		this.owner = owner;
		this.reconnect = reconnect;
	}

	@Override
	public void accept(FuseThread fuseThread) {
		boolean isTracing = FlowGuard.isStraight();
		boolean terminated = ReconnectableConnection.getSession(owner).isActive();
		if (isTracing) {
			if (terminated) {
				// Polls every 100 ms while the session keeps running, and stops early if
				// sleepQuietly returns false.
				while (ReconnectableConnection.getSession(owner).isRunning() && CommonUtils.sleepQuietly(100L)) {
					// wait until the session stops running
				}
			}
			// On this path, whether to reset depends on the reconnect flag rather than on
			// isActive.
			terminated = reconnect;
		}

		if (terminated) {
			ReconnectableConnection.getSession(owner).reset();
		}
		owner.startLogon(ReconnectableConnection.getLogonRequest(owner), false, true);
	}
}
