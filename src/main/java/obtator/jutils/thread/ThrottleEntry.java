/*
 * Record of when a throttling key was last seen and whether it is in the warning state. Fields are
 * set only by the constructor.
 */
package obtator.jutils.thread;

final class ThrottleEntry {
    private long timestamp;
    private boolean warning;

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isWarning() {
        return this.warning;
    }

    public ThrottleEntry(long timestamp, boolean warning) {
        this.timestamp = timestamp;
        this.warning = warning;
    }
    
    /**
     * Empty body, so ThrottledErrorLog.flushAll has no effect.
     */
    public static void clear() {
    }
}
