package jutils.async;

import java.util.Date;

/**
 * A timer that runs CallbackTasks, as java.util.Timer does.
 */
public interface TaskScheduler {
    void cancel();

    int purge();

    void schedule(CallbackTask task, long delay);

    void schedule(CallbackTask task, long delay, long period);

    void schedule(CallbackTask task, Date date);

    void schedule(CallbackTask task, Date date, long period);

    void scheduleAtFixedRate(CallbackTask task, long delay, long period);

    void scheduleAtFixedRate(CallbackTask task, Date date, long period);
}
