package obtator.jconnection;

import obtator.jutils.NamedThread;

/**
 * Waits for data in the read buffer of a connection and has the connection process it, one
 * message at a time, until interrupted.
 */
public class MessageDispatcher implements Dispatcher, Runnable {
    private final Connection connection;
    private final int sessionId;
    private final Thread thread;

    public MessageDispatcher(Connection connection, int sessionId) {
        this.connection = connection;
        this.sessionId = sessionId;
        this.thread = new NamedThread(this, "DispatcherS" + sessionId);
    }

    @Override
    public void run() {
        final MessageBuffer input = connection.getReadBuffer();
        if (input == null) {
            return;
        }
        while (!thread.isInterrupted()) {
            int before;
            synchronized (input) {
                before = input.getSize();
                if (before == 0 && !input.waitForData()) {
                    return;
                }
                before = input.getSize();
            }
            connection.processInput();
            synchronized (input) {
                // Nothing consumed: the message is incomplete, so wait for more bytes.
                if (input.getSize() == before && !input.waitForData()) {
                    return;
                }
            }
        }
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public void start() {
        thread.start();
    }

    @Override
    public void interrupt() {
        thread.interrupt();
    }

    @Override
    public void join(long millis) {
        if (Thread.currentThread() == thread) {
            return;
        }
        try {
            thread.join(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isAlive() {
        return thread.isAlive();
    }

    @Override
    public String getName() {
        return thread.getName();
    }

    @Override
    public StackTraceElement[] getStackTrace() {
        return thread.getStackTrace();
    }
}
