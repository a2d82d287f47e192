package obtator.jclient;

import obtator.jutils.Logs;

/**
 * Holds a task and its authenticator and posts an AfterCheckRunnable that reads both fields.
 * Because that runnable is itself deferred, the task runs two dispatch hops later.
 */
class InvokeLaterRunnable implements Runnable {

    final Runnable task;

    final Authenticator owner;

    InvokeLaterRunnable(Authenticator authenticator, Runnable task) {
        this.owner = authenticator;
        this.task = task;
    }

    @Override
    public void run() {
        Logs.invokeLater(new AfterCheckRunnable(this));
    }
}
