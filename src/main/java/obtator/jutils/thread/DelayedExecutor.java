package obtator.jutils.thread;

import javax.swing.Timer;

/**
 * Runs a task once on the event thread after a delay.
 */
public final class DelayedExecutor {
    private DelayedExecutor() {
    }

    public static void schedule(int delayMs, Runnable task) {
        Timer timer = new Timer(delayMs, e -> task.run());
        timer.setRepeats(false);
        timer.start();
    }
}
