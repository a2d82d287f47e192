package obtator.jutils;

/**
 * A daemon worker thread of the connection layer, which never keeps the program alive on its
 * own.
 */
public class ManagedThread extends NamedThread {
    public ManagedThread(String name) {
        super(name);
        setDaemon(true);
    }

    /** Sleeps; false when interrupted, which ends the thread's loop. */
    public boolean pause(long millis) {
        return sleepFor(millis);
    }
}
