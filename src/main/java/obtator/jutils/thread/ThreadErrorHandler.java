package obtator.jutils.thread;

import obtator.jutils.Logs;

/**
 * Reports errors that stop a thread from starting or running.
 */
public final class ThreadErrorHandler {
    private ThreadErrorHandler() {
    }

    /** Logs the error with the number of live threads, which usually explains it. */
    public static void handleError(Throwable error) {
        Logs.logError("Thread error with " + Thread.activeCount() + " active threads", error);
    }
}
