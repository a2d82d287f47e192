package jclient;

import obtator.jutils.StringUtils;

/**
 * Runs the delegate, then wakes one thread waiting on the lock, which is main in Launcher.
 */
final class NotifyingRunnable implements Runnable{
    final Runnable delegate;
    final Object lock;

    NotifyingRunnable(Runnable delegate, Object lock) {
        this.delegate = delegate;
        this.lock = lock;
    }

    @Override
    public void run() {
        StringUtils.run(delegate);
        synchronized (lock) {
            // The notify still follows a delegate failure only if StringUtils.run does not throw.
            lock.notify();
        }
    }
}
