/*
 * Forwards every TaskScheduler call unchanged to one delegate scheduler. The delegate is either
 * supplied or made by the server locator's createTimer from the category and a daemon flag; the
 * one-argument constructor passes false. The proxy's only state of its own is a cancelled flag.
 * The static helpers cancel a proxy or a task and do nothing for null.
 */
package jutils.async;

import java.util.Date;
import java.util.TimerTask;

import obtator.iserver.IServerLocator;
import obtator.jutils.StringUtils;

/**
 * The passthrough proxy allows us to substitute whatever actual timing
 * implementation we want, as all of the interface methods feed through
 * to the delegate, which is either passed in or obtained from
 * IServerLocator at creation time.
 */
public class ProxyTimer implements TaskScheduler {
    private final TaskScheduler delegate;
    /**
     * Set only by cancel, after the delegate's cancel returns; if that call throws, the flag stays
     * false.
     */
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public ProxyTimer(String cat) {
        // guardValue is read before the delegate is created. When StringUtils has no guard array,
        // CallbackTask's guard becomes that value plus one: 53 if it was 0, or 1 if it was
        // nonzero.
        int guard = CallbackTask.guardValue();
        delegate = IServerLocator.getIServer().createTimer(cat, false);
        if (StringUtils.getGuard() == null) {
            CallbackTask.setGuard(guard + 1);
        }
    }

    public ProxyTimer(String cat, boolean daemon) {
        delegate = IServerLocator.getIServer().createTimer(cat, daemon);
    }

    public ProxyTimer(TaskScheduler newDelegate) {
        delegate = newDelegate;
    }

    public static void cancelProxy(ProxyTimer proxy) {
        if (proxy != null) {
            proxy.cancel();
        }
    }
    
    public static void cancelTask(TimerTask task) {
        if (task != null) {
            // For a CallbackTask, cancel runs any callback that was set before the TimerTask
            // itself is cancelled.
            task.cancel();
        }
    }

    @Override
    public void cancel() {
        delegate.cancel();
        cancelled = true;
    }
    
    @Override
    public void schedule(CallbackTask task, long delay) {
        delegate.schedule(task, delay);
    }

    @Override
    public void schedule(CallbackTask task, long delay, long period) {
        delegate.schedule(task, delay, period);
    }

    @Override
    public void scheduleAtFixedRate(CallbackTask task, long delay, long period) {
        delegate.scheduleAtFixedRate(task, delay, period);
    }

    @Override
    public int purge() {
        return delegate.purge();
    }

    @Override
    public void scheduleAtFixedRate(final CallbackTask task, Date date, long period) {
        delegate.scheduleAtFixedRate(task, date, period);
    }

    @Override
    public void schedule(final CallbackTask task, Date date, long period) {
        delegate.schedule(task, date, period);
    }

    @Override
    public void schedule(final CallbackTask task, Date date) {
        delegate.schedule(task, date);
    }


}
