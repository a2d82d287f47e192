package obtator.jutils;

import obtator.jutils.thread.Task;

/**
 * A named piece of work run once after a delay; the callback receives the scheduler it ran on.
 */
public class Scheduler {
    private final String name;

    private Scheduler(String name) {
        this.name = name;
    }

    public static Scheduler schedule(String name, long delayMs, ResultCallback<Scheduler> callback) {
        Scheduler scheduler = new Scheduler(name);
        Task.submitOnce((int) delayMs, () -> callback.accept(scheduler));
        return scheduler;
    }

    @Override
    public String toString() {
        return "Scheduler[" + name + "]";
    }
}
