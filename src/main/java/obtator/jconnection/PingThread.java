/*
 * Thread that, while the server endpoint is live, waits the configured interval and then pings,
 * repeating until it is interrupted or pause returns false.
 */
package obtator.jconnection;

import obtator.jutils.Logs;
import obtator.jutils.ManagedThread;

/**
 * Periodically pings the connection.
 */
public class PingThread extends ManagedThread {

    private final Pinger pinger;
    private final int interval;

    public PingThread(Pinger pinger, int port, int fastPingInterval, String userName) {
        super(userName + "S" + port);
        this.pinger = pinger;
        this.interval = fastPingInterval;
    }

    @Override
    public void run() {
        // Read once at start; if the endpoint is not live, the loop returns before pinging and
        // skips the termination log.
        boolean serverMode = ServerEndpoint.isLive();
        Logs.debugOrInfo("Starting ping thread");
        while (!isInterrupted()) {
            if (!serverMode) return;
            if (!pause(interval)) break;
            pinger.ping(interval);
        }
        
        Logs.logInfo("Terminating ping thread");
    }

}
