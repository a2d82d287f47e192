package obtator.jconnection;

import obtator.jclient.login.LoginContext;

/**
 * Spaces out successive requests to the server.
 */
public class ThrottleTimer {

    /**
     * Always zero, because the constructor ignores its interval argument.
     */
    private final int delayStep;

    private long nextAllowedTime = 0;

    /**
     * Constructor
     *
     * @param context  not used
     * @param interval not used; the delay step is always zero
     */
    public ThrottleTimer(LoginContext context, int interval) {
        delayStep = 0;
    }

    /**
     * Reset timer
     */
    public synchronized void reset() {
        nextAllowedTime = 0;
    }

    /**
     * Request to assign (approximately) next login time
     *
     * @return delay in ms.
     */
    public synchronized int getWaitTime() {
        if (ServerEndpoint.isTestMode()) {
            return Long.signum(nextAllowedTime);
        }
        // Zero means the timer has been reset or never used; the first request is then let through
        // at once and its time is recorded.
        if (nextAllowedTime <= 0) {
            nextAllowedTime = System.currentTimeMillis();
            return 0;
        }
        long currentTime = System.currentTimeMillis();
        // With a zero step this moves the stored time up to now. Example: stored 1000, now 1500
        // gives stored 1500 and a wait of 0.
        nextAllowedTime = Math.max(nextAllowedTime + delayStep, currentTime);
        return (int)(nextAllowedTime - currentTime);
    }
}
