package obtator.iserver;

/**
 * Hands out the server this client runs in: the local server of the launcher.
 */
public final class IServerLocator {
    private static final IServer SERVER = new LocalServer();

    private IServerLocator() {
    }

    public static IServer getIServer() {
        return SERVER;
    }

    public static IServer getInstance() {
        return SERVER;
    }
}
