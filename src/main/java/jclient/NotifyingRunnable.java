package jclient;

import obtator.jutils.StringUtils;

/**
 * Runs the delegate, then marks itself done and wakes one thread waiting on the lock, which is
 * main in Launcher.
 */
final class NotifyingRunnable implements Runnable{
    final Runnable delegate;
    final Object lock;
    /** Set under the lock once the delegate has run; Launcher waits until it is true. */
    boolean done;

    NotifyingRunnable(Runnable delegate, Object lock) {
        this.delegate = delegate;
        this.lock = lock;
    }

    @Override
    public void run() {
        StringUtils.run(delegate);
        synchronized (lock) {
            // The notify still follows a delegate failure only if StringUtils.run does not throw.
            done = true;
            lock.notify();
        }
    }
}
