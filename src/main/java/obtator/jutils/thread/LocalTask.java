package obtator.jutils.thread;

import obtator.jutils.Logs;
import obtator.jutils.NamedThread;

/**
 * A task run by its own daemon thread: first after the timeout (when not negative) or the
 * interval, then every interval when repeating, until stopped. resume() starts the wait over
 * with the current range, so setRange(0, 0) plus resume() runs the task at once.
 */
public class LocalTask extends Task {
    private final Runnable target;
    private final boolean repeating;
    private final NamedThread thread;
    private int interval;
    private int timeout;
    private boolean stopped;
    private boolean restart;

    public LocalTask(Runnable target, int intervalMs, boolean repeating, int timeoutMs) {
        this.target = target;
        this.repeating = repeating;
        this.interval = intervalMs;
        this.timeout = timeoutMs;
        this.thread = new NamedThread(this::loop, "Task");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    private synchronized long firstDelay() {
        return timeout >= 0 ? timeout : interval;
    }

    private void loop() {
        long delay = firstDelay();
        while (true) {
            synchronized (this) {
                long end = System.currentTimeMillis() + delay;
                long left = delay;
                while (!stopped && !restart && left > 0) {
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        return;
                    }
                    left = end - System.currentTimeMillis();
                }
                if (stopped) {
                    return;
                }
                if (restart) {
                    restart = false;
                    delay = firstDelay();
                    continue;
                }
            }
            run();
            if (!repeating) {
                return;
            }
            synchronized (this) {
                delay = Math.max(1, interval);
            }
        }
    }

    @Override
    public synchronized void setRange(int step, int timeout) {
        this.interval = step;
        this.timeout = timeout;
    }

    @Override
    public void setPriority(int priority) {
        thread.setPriority(priority);
    }

    /** The thread is a daemon from the start; a finished task's thread may still be changed. */
    @Override
    public void setDaemon(boolean daemon) {
        if (!thread.isAlive()) {
            thread.setDaemon(daemon);
        }
    }

    @Override
    public void run() {
        try {
            target.run();
        } catch (Throwable t) {
            Logs.logError("Task failed: " + target, t);
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    @Override
    public synchronized void resume() {
        restart = true;
        notifyAll();
    }
}
