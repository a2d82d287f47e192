package obtator.jclient;

/**
 * Holds one thread's last report time, starting at its creation time, for the delay reporter's
 * per-thread gap.
 */
class ThreadDelayTracker {
    private long lastTime;

    private ThreadDelayTracker() {
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * Returns the previous time while storing the new one, so the caller gets the gap basis and an
     * update in one call.
     */
    long exchangeTime(long time) {
        long previous = this.lastTime;
        this.lastTime = time;
        return previous;
    }

    ThreadDelayTracker(PerThreadStateHolder holder) {
        this();
    }
}
