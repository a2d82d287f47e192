package obtator.jconnection.ssl;

import java.security.cert.CertificateException;

/**
 * Exception indicating that the login was cancelled.
 * 
 * 
 *
 */
public class LoginCancelledException extends CertificateException {
	//-------------------------------------------------------------------------
	public LoginCancelledException() {
		// Found through isLoginCancelled in the cause chain.
		super("Login cancelled");
	}
}
