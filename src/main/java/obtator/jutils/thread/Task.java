/*
 * Scheduling facade in which every static submit method funnels into create, which decides where
 * the Runnable runs. In modern mode, a disconnected IServer gets a LocalTask, and every other case
 * goes to the IServer's scheduleTask. The mode is one static flag shared by all callers. The
 * static initializer sets it to modern, and setLegacyMode can change it at any time. Subclasses
 * supply the lifecycle operations such as run, stop and resume.
 */
package obtator.jutils.thread;

import obtator.iserver.IServerLocator;

public abstract class Task {
    public static final int DELAY_5S = 5000;
    public static final int DELAY_4S = 4000;
    public static final int DELAY_3S = 3000;
    public static final int DELAY_2S = 2000;
    public static final int DELAY_1S = 1000;
    public static final int DELAY_1MIN = 60000;
    public static final int DELAY_500MS = 500;
    public static final int DELAY_300MS = 300;
    public static final int DELAY_250MS = 250;
    public static final int DELAY_100MS = 100;
    public static final int DELAY_10MS = 10;
    public static final int DELAY_NONE = 0;
    /**
     * Equals the -1 that submitOnce and submitRepeating pass literally as timeoutMs.
     */
    protected static final int NO_DELAY = -1;
    public static final Task NO_OP = new NoOpTask();
    private static boolean legacyMode;

    @Deprecated
    public static Task submitTimed(int intervalMs, int delayMs, Runnable t) {
        return create(intervalMs, false, delayMs, t);
    }

    @Deprecated
    public static Task submitDelayed(int delay, Runnable t) {
        // Uses a fixed 100 ms interval, with delay passed on as timeoutMs.
        return create(DELAY_100MS, false, delay, t);
    }

    public static Task submit(Runnable t) {
        // Same as submitOnce(100, t).
        return submitOnce(DELAY_100MS, t);
    }

    public static Task submitOnce(int wait, Runnable t) {
        return create(wait, false, -1, t);
    }

    public static Task submitRepeating(int intervalMs, Runnable t) {
        return create(intervalMs, true, -1, t);
    }

    private static Task create(int intervalMs, boolean repeating, int timeoutMs, Runnable t) {
        boolean modern = isModern();
        if (modern) {
            // The connection is checked only in modern mode. In legacy mode the server always
            // receives the task, whatever its connection state.
            if (!IServerLocator.getIServer().isConnected()) {
                return new LocalTask(t, intervalMs, repeating, timeoutMs);
            }
        }

        return IServerLocator.getIServer().scheduleTask(t, intervalMs, repeating, timeoutMs);
    }

    public static void cancelTask(Task t) {
        boolean modern = isModern();
        // A null task is ignored only in modern mode. In legacy mode it reaches t.stop() and
        // throws NullPointerException.
        if (modern && t == null) {
            return;
        }

        t.stop();
    }

    public abstract void setRange(int step, int timeout);

    public abstract void setPriority(int priority);

    public abstract void setDaemon(boolean daemon);

    public abstract void run();

    public abstract void stop();

    public abstract void resume();

    public static void setLegacyMode(boolean legacyMode) {
        Task.legacyMode = legacyMode;
    }

    public static boolean isLegacyMode() {
        return legacyMode;
    }

    public static boolean isModern() {
        return !isLegacyMode();
    }
    
    static {
        // Every JVM starts in modern mode until something calls setLegacyMode(true).
        setLegacyMode(false);
    }
}
