/*
 * Listens for the end of a TLS handshake and passes the peer's first certificate, which is the
 * peer's own certificate, to the SslSocketConnection it was built for through that class's static
 * setter.
 */
package obtator.jconnection;

import java.security.cert.X509Certificate;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;

class HandshakeCertListener implements HandshakeCompletedListener
{
    final SslSocketConnection verifier;
    
    HandshakeCertListener(SslSocketConnection verifier)
    { this.verifier = verifier; }
    
    @Override
    public void handshakeCompleted(HandshakeCompletedEvent e)
    {
        // If the peer was not authenticated, the exception is swallowed and no certificate is
        // recorded.
        try
        { SslSocketConnection.setPeerCertificate(verifier, (X509Certificate)(e.getPeerCertificates()[0])); }
        catch (SSLPeerUnverifiedException e2) {}
    }
}
