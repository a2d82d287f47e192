package obtator.jconnection.ssl;

import java.security.cert.X509Certificate;

/**
 * Certificate check exception indicating that the hostname does not match the
 * certificate.
 * 
 */
public class HostnameMismatchException extends CertificateCheckException {
	//-------------------------------------------------------------------------
	public HostnameMismatchException(String message, X509Certificate[] chain,
			String host) {
		// Raised when the host name does not match the leaf certificate.
		super(message, chain, host);
	}
}
