package obtator.jconnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import obtator.jclient.login.LoginContext;
import obtator.jutils.Logs;

/**
 * A connection to a server: opens the socket (plain, or TLS for an SSL endpoint), writes to it and
 * closes it on disconnect. Subclasses read from it and handle the messages.
 */
public abstract class BaseConnection {
    /**
     * Used when the endpoint has no timeout of its own.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final ServerEndpoint endpoint;
    private final String name;
    private volatile SessionSocket transport;
    private LoginContext loginContext;
    /**
     * When data last came in, in milliseconds; 0 until the first read.
     */
    private volatile long lastReceived;

    protected BaseConnection(ServerEndpoint endpoint) {
        this.endpoint = endpoint;
        this.name = endpoint.describe();
    }

    protected BaseConnection(SessionSocket socket, LoginContext loginContext) throws IOException {
        this(socket);
        this.loginContext = loginContext;
    }

    protected BaseConnection(SessionSocket socket) throws IOException {
        this(socket, describe(socket));
    }

    /**
     * Takes over an open socket; without one the connection has no endpoint of its own.
     */
    protected BaseConnection(SessionSocket socket, String name) {
        this.endpoint = socket == null || socket.getSocket().getInetAddress() == null ? new ServerEndpoint()
                : new ServerEndpoint(socket.getSocket().getInetAddress().getHostAddress(), socket.getSocket().getPort());
        this.name = name;
        this.transport = socket;
    }

    private static String describe(SessionSocket socket) throws IOException {
        if (socket.getSocket().isClosed()) {
            throw new IOException("Socket is closed: " + socket);
        }
        return socket.getSocket().getInetAddress().getHostAddress() + ":" + socket.getSocket().getPort();
    }

    public abstract void sendMessage(int id, LoginContext loginContext) throws IOException;

    /**
     * Stops reading and handling messages of the session being disconnected.
     */
    public abstract void handleMessage(DisconnectDetails details);

    /**
     * Runs after the socket of a disconnect is closed.
     */
    protected abstract void onShutdown();

    public ServerEndpoint getEndpoint() {
        return endpoint;
    }

    /**
     * The endpoint this connection reports in its disconnect details.
     */
    public ServerEndpoint getSession2() {
        return endpoint;
    }

    public String getName() {
        return name;
    }

    public String getConnectionName() {
        return name;
    }

    public SessionSocket getTransport() {
        return transport;
    }

    public LoginContext getLoginContext() {
        return loginContext;
    }

    /**
     * The session id of the open socket, or 0 when none is open.
     */
    public int getActiveSessionId() {
        SessionSocket socket = transport;
        return socket == null ? 0 : socket.getSessionId();
    }

    public boolean isConnected() {
        SessionSocket socket = transport;
        return socket != null && socket.getSocket().isConnected() && !socket.getSocket().isClosed();
    }

    /**
     * The receive buffer size of the socket; 0 once the socket is closed.
     */
    public int getBufferSize() {
        SessionSocket socket = transport;
        if (socket == null || socket.getSocket().isClosed()) {
            return 0;
        }
        try {
            return socket.getSocket().getReceiveBufferSize();
        } catch (IOException e) {
            return 0;
        }
    }

    public long getLastReceived() {
        return lastReceived;
    }

    public void notifyDataReceived() {
        lastReceived = System.currentTimeMillis();
    }

    /**
     * The address this connection is made to; subclasses may point elsewhere.
     */
    protected String buildUrl() {
        return endpoint.getHostAndPort();
    }

    /**
     * Opens the socket to the target (plain, or TLS for an SSL target), closing any socket still
     * open, and returns the new session.
     */
    public SessionSocket open(ServerEndpoint target) throws IOException {
        SessionSocket previous = transport;
        if (previous != null) {
            disconnect(new DisconnectDetails(previous.getSessionId(), target, DisconnectReason.DISCONNECT_BY_DESIGN, true));
        }
        int timeout = target.getTimeout() > 0 ? target.getTimeout() : CONNECT_TIMEOUT_MS;
        Logs.logInfo("Connecting to " + target.describe() + " timeout:" + timeout);
        Socket socket = SocketConnection.forEndpoint(target).open(timeout);
        target.setLastUsed(System.currentTimeMillis());
        SessionSocket session = new SessionSocket(socket);
        transport = session;
        lastReceived = System.currentTimeMillis();
        Logs.logInfo("Connected " + session + " to " + target.describe());
        return session;
    }

    /**
     * Writes the bytes to the socket of the given session. A session replaced by a reconnect is
     * not written to.
     */
    public void send(int sessionId, byte[] data) throws IOException {
        SessionSocket socket = transport;
        if (socket == null || (sessionId != 0 && socket.getSessionId() != sessionId)) {
            throw new IOException("Not connected, session " + sessionId);
        }
        OutputStream out = socket.getSocket().getOutputStream();
        synchronized (socket) {
            out.write(data);
            out.flush();
        }
    }

    public void disconnect(int sessionId, DisconnectReason reason) {
        disconnect(new DisconnectDetails(sessionId, endpoint, reason));
    }

    public void disconnectWithReason(int sessionId, DisconnectReason reason) {
        disconnect(sessionId, reason);
    }

    public void onPeerClosed(int sessionId) {
        disconnect(new DisconnectDetails(sessionId, endpoint, DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET, "closed by peer"));
    }

    /**
     * Closes the socket of the session. A session id of 0 stands for the open session; the id of
     * a session already replaced leaves the open one alone.
     */
    public void disconnect(DisconnectDetails details) {
        SessionSocket socket;
        synchronized (this) {
            socket = transport;
            if (socket == null) {
                return;
            }
            if (details.getSessionId() != 0 && details.getSessionId() != socket.getSessionId()) {
                Logs.logInfo("Disconnect of replaced session ignored: " + details);
                return;
            }
            transport = null;
        }
        details.setTime(System.currentTimeMillis());
        Logs.logInfo("Disconnect " + socket + ": " + details);
        handleMessage(details);
        try {
            socket.getSocket().close();
        } catch (IOException e) {
            Logs.logInfo("Could not close socket: " + e.getMessage());
        }
        onShutdown();
    }
}
