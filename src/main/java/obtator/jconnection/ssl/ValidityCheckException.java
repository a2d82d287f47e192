package obtator.jconnection.ssl;

import java.security.cert.X509Certificate;

/**
 * Exception indicating that the certificate is not within its validity
 * period.
 * 
 *
 */
public class ValidityCheckException extends CertificateCheckException {
	//-------------------------------------------------------------------------
	public ValidityCheckException(String message, X509Certificate[] chain,
			String host) {
		// Raised when the leaf certificate is outside its validity period.
		super(message, chain, host);
	}
}
