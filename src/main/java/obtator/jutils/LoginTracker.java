package obtator.jutils;

/**
 * Records the notable steps of a login (second factor challenges and the like) in the log.
 */
public class LoginTracker {
    private Object lastEvent;

    LoginTracker() {
    }

    public synchronized void record(Object event) {
        if (event != lastEvent) {
            Logs.logInfo("Login event: " + event);
        }
        lastEvent = event;
    }
}
