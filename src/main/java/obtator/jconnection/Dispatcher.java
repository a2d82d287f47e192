package obtator.jconnection;

/**
 * The thread that hands the messages read for one session to their handler.
 */
public interface Dispatcher {
    int getSessionId();

    void start();

    void interrupt();

    /**
     * Waits at most millis for the dispatcher to end; returns at once on the dispatcher's own
     * thread.
     */
    void join(long millis);

    boolean isAlive();

    String getName();

    StackTraceElement[] getStackTrace();
}
