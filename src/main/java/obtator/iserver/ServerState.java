package obtator.iserver;

/**
 * The state of the server this client runs in, through IServerLocator.
 */
public final class ServerState {
    private ServerState() {
    }

    public static IServer getInstance() {
        return IServerLocator.getIServer();
    }
}
