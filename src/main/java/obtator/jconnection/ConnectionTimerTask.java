/*
 * Timer task that, while the server endpoint is live, cancels and clears the owner's connect-wait
 * timer once the connection is established; until then each run requests a forced connect.
 */
package obtator.jconnection;

import java.util.Timer;
import java.util.TimerTask;

import obtator.trader.common.url.MiscUrl;

class ConnectionTimerTask extends TimerTask {
    final ConnectionController owner;
    ConnectionTimerTask(ConnectionController owner) {this.owner = owner;}

    @Override
    public void run() {
        if (ServerEndpoint.isLive()) {
            // Read before the lock is taken; the lock guards only the cancel and the clearing of
            // the shared field.
            Timer timer = owner.connectWaitTimer;
            if (owner.getConnectionState().isConnected()) {
                synchronized (owner) {
                    if (timer != null) {
                        timer.cancel();
                        owner.connectWaitTimer = null;
                    }
                }
            }
            else MiscUrl.connectAndRequestForced((Runnable) null);
        }
    }
}
