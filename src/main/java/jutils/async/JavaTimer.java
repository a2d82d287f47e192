/*
 * Adapts java.util.Timer to the TaskScheduler interface: every schedule, purge and cancel call
 * goes straight to one Timer built in the constructor. The timer thread is named by
 * ThreadNames.prefixed applied to the category, and the daemon flag decides whether that thread
 * keeps the JVM running.
 */
package jutils.async;

import java.util.Date;
import java.util.Timer;

import obtator.jutils.StringUtils;
import obtator.jutils.ThreadNames;

public class JavaTimer implements TaskScheduler {
    private final Timer timer;

    public JavaTimer(String cat, boolean daemon) {
        // guardValue is nonzero only while CallbackTask's guard is 0, so StringUtils gets a new
        // four-element guard array exactly when CallbackTask's guard is nonzero.
        boolean b = (CallbackTask.guardValue()) != 0;
        timer = new Timer(ThreadNames.prefixed(cat), daemon);
        if (!b) {
            StringUtils.setGuard(new int[4]);
        }
    }

    @Override
    public void cancel() {
        timer.cancel();
    }

    @Override
    public int purge() {
        return timer.purge();
    }

    @Override
    public void schedule(CallbackTask task, long delay) {
        timer.schedule(task, delay);
    }

    @Override
    public void schedule(CallbackTask task, long delay, long period) {
        timer.schedule(task, delay, period);
    }

    @Override
    public void scheduleAtFixedRate(CallbackTask task, Date date, long period) {
        timer.scheduleAtFixedRate(task, date, period);
    }

    @Override
    public void scheduleAtFixedRate(CallbackTask task, long delay, long period) {
        timer.scheduleAtFixedRate(task, delay, period);
    }

    @Override
    public void schedule(CallbackTask task, Date time, long period) {
        timer.schedule(task, time, period);
    }

    @Override
    public void schedule(CallbackTask task, Date date) {
        timer.schedule(task, date);
    }
}
