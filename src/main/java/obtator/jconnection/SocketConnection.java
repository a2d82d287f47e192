package obtator.jconnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A plain TCP connection to a server endpoint.
 */
public class SocketConnection {
    private final ServerEndpoint endpoint;
    private Socket socket;

    public SocketConnection(ServerEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * An SSL endpoint gets a TLS connection, any other a plain one.
     */
    public static SocketConnection forEndpoint(ServerEndpoint endpoint) {
        return endpoint.isSsl() ? new SslSocketConnection(endpoint) : new SocketConnection(endpoint);
    }

    public ServerEndpoint getEndpoint() {
        return endpoint;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * Connects to the endpoint, waiting at most timeoutMs (0 waits without limit), and returns the
     * socket to read and write.
     */
    public Socket open(int timeoutMs) throws IOException {
        Socket plain = new Socket();
        try {
            plain.connect(new InetSocketAddress(endpoint.getHost(), endpoint.getPort()), timeoutMs);
            plain.setTcpNoDelay(true);
            socket = wrap(plain);
        } catch (IOException e) {
            plain.close();
            throw e;
        }
        return socket;
    }

    /**
     * Layers a protocol over the connected socket; the plain connection uses it as it is.
     */
    protected Socket wrap(Socket plain) throws IOException {
        return plain;
    }
}
