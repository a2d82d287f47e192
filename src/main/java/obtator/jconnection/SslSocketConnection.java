package obtator.jconnection;

import java.io.IOException;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import obtator.jconnection.ssl.SslTrustHelper;

/**
 * A TLS connection to a server endpoint. The server certificate is checked by the trust manager
 * of SslTrustHelper's factory and kept once the handshake completes.
 */
public class SslSocketConnection extends SocketConnection {
    private volatile X509Certificate peerCertificate;

    public SslSocketConnection(ServerEndpoint endpoint) {
        super(endpoint);
    }

    /**
     * The handshake runs here, so a rejected certificate fails the open.
     */
    @Override
    protected Socket wrap(Socket plain) throws IOException {
        String host = getEndpoint().getHost();
        SSLSocketFactory factory = (SSLSocketFactory) SslTrustHelper.createSocketFactory(host);
        SSLSocket socket = (SSLSocket) factory.createSocket(plain, host, getEndpoint().getPort(), true);
        socket.addHandshakeCompletedListener(new HandshakeCertListener(this));
        socket.startHandshake();
        return socket;
    }

    static void setPeerCertificate(SslSocketConnection connection, X509Certificate certificate) {
        connection.peerCertificate = certificate;
    }
}
