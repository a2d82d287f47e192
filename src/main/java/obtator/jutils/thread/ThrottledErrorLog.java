/*
 * Builds keys from a stack frame and maps them to ThrottleEntry records in a synchronized map;
 * shouldReport reads and replaces these records. Once a repeat arrives while the map holds more
 * than 1000 keys, shouldReport schedules a CompressTask on the shared daemon timer. That task
 * calls back through runCompress into compress, which drops stale keys. The static Task mode gates
 * all of this: in legacy mode shouldReport records nothing and returns false.
 */
package obtator.jutils.thread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import obtator.jutils.SLogging;
import obtator.jutils.ThreadNames;
import obtator.jutils.StringUtils;
import obtator.jutils.Logs;

/**
 * Tracks throwables that have been logged in order to limit the rate at which identical
 * ones are logged again: i.e. Used for rate-limiting verbosity when the same error
 * is logged frequently.
 *
 * {@link #shouldReport(Throwable)} uses the first stack frame of a Throwable (the second
 * one for warnings) as a key for de-duplicating, and returns {@code true} while repeats
 * of that key arrive faster than the configured intervals.
 */
public class ThrottledErrorLog {
    /**
     * Compress period used by the no-argument constructor: one compress run every six minutes.
     */
    private static final long DEFAULT_EXPIRY_MS = 360000L;
    /**
     * These four values match the literals the constructor assigns to minInterval and window.
     */
    private static final long SLOW_MIN_INTERVAL = 1000L;
    private static final long DEFAULT_WINDOW_MS = 5000L;
    private static final long FAST_MIN_INTERVAL = 300L;
    private static final long FAST_WINDOW_MS = 500L;
    /**
     * Same value as the literal 1000 that compress and shouldReport compare the map size against.
     */
    private static final int MAX_ENTRIES = 1000;
    /**
     * A daemon timer shared by all instances, so pending compress runs do not keep the JVM alive.
     */
    private static final Timer COMPRESSOR_TIMER = new Timer(ThreadNames.named("TimedMapCompressor"), true);
    private final Map<String, ThrottleEntry> entries;
    /**
     * Repeats of a key closer together than this put its entry into the warning state. Legacy mode
     * leaves it at 0.
     */
    private long minInterval;
    /**
     * How long a warning entry keeps reporting true. It is also the age past which compress drops
     * an entry.
     */
    private final long window;
    /**
     * Set once the compress task is scheduled and never reset. A TimerTask scheduled twice makes
     * Timer throw IllegalStateException.
     */
    private boolean compressScheduled;
    private final long compressPeriod;
    /**
     * Used only by stopTimer. Compress scheduling always goes to COMPRESSOR_TIMER.
     */
    private final Timer timer;
    private final TimerTask compressTask;

    /**
     * Calls ThrottleEntry.clear, whose body is empty, so no instance's entries change.
     */
    public static void flushAll() {
        ThrottleEntry.clear();
    }


    public int size() {
        return this.entries.size();
    }

    public ThrottledErrorLog() {
        this(DEFAULT_EXPIRY_MS);
    }
    
    public ThrottledErrorLog(long expiryPeriodMS) {
        this(expiryPeriodMS, COMPRESSOR_TIMER);
    }

    public ThrottledErrorLog(long expiryPeriodMS, Timer timer) {
        boolean modern = Task.isModern();
        this.entries = Collections.synchronizedMap(new HashMap<>());
        this.compressScheduled = false;
        this.compressTask = new CompressTask(this);
        this.compressPeriod = expiryPeriodMS;

        if (modern) {
            if (Logs.isVerbose()) {
                this.minInterval = 300L;
                this.window = 500L;
            } else {
                this.minInterval = 1000L;
                this.window = 5000L;
            }
        } else {
            this.window = 5000L;
        }

        this.timer = timer;
    }

    public void stopTimer() {
        // With the zero- or one-argument constructors this is the shared COMPRESSOR_TIMER, so
        // cancelling it stops compression for every instance.
        this.timer.cancel();
    }

    public static void stopCompressor() {
        COMPRESSOR_TIMER.cancel();
    }

    /**
     * Synchronized on this, as shouldReport is, so the key iteration never overlaps shouldReport's
     * updates. It does nothing at 1000 keys or fewer.
     */
    private synchronized void compress() {
        boolean modern = Task.isModern();
        if (this.entries.size() > 1000) {
            long now = System.currentTimeMillis();
            Iterator<String> iter = this.entries.keySet().iterator();

            while (iter.hasNext()) {
                String key = iter.next();
                if (modern) {
                    ThrottleEntry e = this.entries.get(key);
                    if (now - e.getTimestamp() > this.window) {
                        iter.remove();
                    }
                }

                // Legacy mode leaves the loop after the first key without removing anything.
                if (!modern) {
                    break;
                }
            }
        }

    }

    public synchronized boolean shouldReport(Throwable t) {
        boolean modern = Task.isModern();
        StackTraceElement[] trace = t.getStackTrace();
        StringBuilder builder = new StringBuilder().append("");
        Object frame;
        if (modern) {
            // warnings are keyed on the frame of their caller
            if (t instanceof SLogging.Warning && trace.length > 1) {
                frame = trace[1];
            } else if (trace.length > 0) {
                frame = trace[0];
            } else {
                // All throwables with an empty trace share the single key formed from an empty
                // frame.
                frame = "";
            }
        } else {
            frame = t instanceof SLogging.Warning ? trace[0] : "";
        }

        String key = builder.append(frame).toString();
        boolean warning = false;
        long now = System.currentTimeMillis();
        ThrottleEntry e = this.entries.get(key);
        if (modern) {
            if (e != null) {
                // Scheduling is checked only when the key already exists, not when a new key is
                // inserted.
                if (!this.compressScheduled && this.entries.size() > 1000) {
                    COMPRESSOR_TIMER.schedule(this.compressTask, 100L, this.compressPeriod);
                    this.compressScheduled = true;
                }

                // Example with non-verbose settings (1000 ms, 5000 ms): first at 0 ms returns
                // false; a repeat at 400 ms becomes a warning and returns true; 3000 ms is within
                // 5000 of 400 and returns true; 5500 ms resets to a plain entry and returns false.
                if (e.isWarning()) {
                    if (now - e.getTimestamp() < this.window) {
                        warning = true;
                    } else {
                        this.entries.remove(key);
                        this.entries.put(key, new ThrottleEntry(now, false));
                    }
                } else if (now - e.getTimestamp() < this.minInterval) {
                    this.entries.remove(key);
                    this.entries.put(key, new ThrottleEntry(now, true));
                    warning = true;
                } else {
                    this.entries.remove(key);
                    this.entries.put(key, new ThrottleEntry(now, false));
                }
            } else {
                this.entries.put(key, new ThrottleEntry(now, false));
            }
        }

        // When there is no context, this writes back the mode read at entry, so the shared flag
        // ends as this call observed it.
        if (StringUtils.getContext() == null) {
            Task.setLegacyMode(!modern);
        }

        return warning;
    }

    /**
     * Static bridge that lets CompressTask reach the private compress method.
     */
    static void runCompress(ThrottledErrorLog throttledErrorLog) {
        throttledErrorLog.compress();
    }
}
