package obtator.jconnection.ssl;

import java.security.cert.X509Certificate;

/**
 * Exception indicating that the certificate chain does not pass validation.
 * 
 *
 */
public class ChainValidationException extends CertificateCheckException {
	//-------------------------------------------------------------------------
	public ChainValidationException(String message,
			X509Certificate[] chain, String host) {
		// Raised when the chain fails verification. The cause holds the underlying error.
		super(message, chain, host);
	}
}
