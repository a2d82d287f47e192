package obtator.jconnection;

import java.util.Timer;

import javax.swing.SwingUtilities;

/**
 * Keeps the welcome screen in step with a login connection while it comes up: the first step is
 * shown at once, and until the connection is up the misc URLs are asked for again every few
 * seconds. Once connected the wait timer stops and the welcome screen is refreshed.
 */
class ConnectionController {
    private static final long WAIT_PERIOD_MS = 4000L;

    private final ReconnectableConnection connection;
    /**
     * Runs the wait task until the connection is up; null once stopped.
     */
    Timer connectWaitTimer;

    ConnectionController(ReconnectableConnection connection) {
        this.connection = connection;
    }

    ReconnectableConnection getConnectionState() {
        return connection;
    }

    synchronized void start() {
        SwingUtilities.invokeLater(new Step0Task(this));
        if (connectWaitTimer == null) {
            connectWaitTimer = new Timer("ConnectWait", true);
            connectWaitTimer.schedule(new ConnectionTimerTask(this), WAIT_PERIOD_MS, WAIT_PERIOD_MS);
        }
    }

    void onConnected() {
        SwingUtilities.invokeLater(new ConnectionUpdateTask(this));
    }

    /**
     * Stops waiting once the connection is up, and refreshes the welcome screen if asked.
     */
    static void updateConnection(ConnectionController controller, boolean refresh) {
        if (controller.connection.isConnected()) {
            synchronized (controller) {
                if (controller.connectWaitTimer != null) {
                    controller.connectWaitTimer.cancel();
                    controller.connectWaitTimer = null;
                }
            }
        }
        if (refresh) {
            new WelcomeRefreshTask(controller).run();
        }
    }
}
