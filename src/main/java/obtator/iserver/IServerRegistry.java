package obtator.iserver;

/**
 * Access to the server this client runs in, through IServerLocator.
 */
public final class IServerRegistry {
    private IServerRegistry() {
    }

    public static IServer getIServer() {
        return IServerLocator.getIServer();
    }
}
