package obtator.jutils;

/**
 * A named thread meant for Runtime.addShutdownHook; a failure of its work is logged instead of
 * being lost at exit.
 */
public class ShutdownThread extends NamedThread {
    private final Runnable work;

    public ShutdownThread(Runnable work, String name) {
        super(name);
        this.work = work;
    }

    @Override
    public void run() {
        try {
            work.run();
        } catch (Throwable t) {
            Logs.logError("Shutdown hook " + getName() + " failed", t);
        }
    }
}
