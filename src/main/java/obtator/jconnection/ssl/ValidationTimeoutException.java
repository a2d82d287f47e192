package obtator.jconnection.ssl;

import java.security.cert.CertificateException;

/**
 * Exception indicating that a validation has timed out.
 * 
 *
 */
public class ValidationTimeoutException extends CertificateException {
	//-------------------------------------------------------------------------
	public ValidationTimeoutException(String message) {
		// TIMEOUT_MILLIS below is 30000 ms, which is 30 seconds.
		super(message);
	}
	
	//-------------------------------------------------------------------------
	/**
	 * <code>TIMEOUT_MILLIS</code> represents the timeout period in
	 * milliseconds.
	 */
	public static final long TIMEOUT_MILLIS	= 30000;
}
