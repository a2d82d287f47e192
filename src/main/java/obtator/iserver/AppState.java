package obtator.iserver;

/**
 * Whether the application is closing: set once the JVM has begun to shut down.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    private volatile boolean closing;

    private AppState() {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> closing = true, "AppState-Shutdown"));
    }

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isClosing() {
        return closing;
    }
}
