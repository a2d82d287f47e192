package obtator.jconnection.ssl;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import obtator.jutils.Logs;

/**
 * Trust manager that checks the server chain, the validity of the server
 * certificate and that the certificate matches the expected host name.
 */
final class HostnameTrustManager implements X509TrustManager {
	//-------------------------------------------------------------------------
	/**
	 * Constructs a new host-name trust-manager.
	 * @param hostname the host-name to set in the trust-manager as the one being verified
	 */
	HostnameTrustManager(String hostname) {
		this.hostname = hostname;
	}

	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		// The host is set on the shared store before any lookup, so that rememberHostCertificate
		// below binds the certificate to this connection's host.
		SslTrustHelper.getHolder().setHost(hostname);
		// Only the leaf certificate is checked for session acceptance, validity and host name. An
		// empty chain fails here with an index exception before any check runs.
		X509Certificate certificate			= chain[0];
		
		try {
			try {
				// A certificate the user already accepted this session skips every later check,
				// including validity and host name.
				if (SslTrustHelper.getHolder().containsSessionCertificate(certificate)) {
					Logs.inform("Using previously accepted certificate");
					return;
				}
				SslTrustHelper.verifyWithDefaultTrust(chain, authType);
			} catch (CertificateException e) {
				// Chain failures are rewrapped so that the handler below gets the chain and host.
				// The original exception is kept as the cause.
				ChainValidationException ex = new ChainValidationException(
						e.getMessage(), chain, hostname);
				ex.initCause(e);
				throw ex;
			}
			// If we get here, the chain check has been passed.
			try {
				// Checks run in the order chain, validity, host name, and the first failure
				// decides which exception type reaches the handler.
				certificate.checkValidity();
			} catch (CertificateException e) {
				ValidityCheckException ex = new ValidityCheckException(
						e.getMessage(), chain, hostname);
				ex.initCause(e);
				throw ex;
			}
			// If we get here, the basic checks (CA chain, validity) have been
			// accepted. Now check the hostname against the certificate.
			if (SslCertificateUtils.verifyHostname((Certificate) certificate, hostname) == false)
				throw new HostnameMismatchException("The hostname '"
						+ hostname + "' does not match the certificate", chain,
						hostname);
			// Remember the certificate accepted for this host
			SslTrustHelper.getHolder().rememberHostCertificate(certificate);
		} catch (CertificateCheckException ex) {
			// The handshake fails only when the handler declines. If the handler accepts, the
			// method returns normally and the connection goes on.
			if (!SslTrustHelper.confirmConnection(ex))
				throw new LoginCancelledException();
		}
	}
	
	//-------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// NOOP
	}

	//-------------------------------------------------------------------------

	/**
	 * <code>hostname</code> represents a host-name in string format.
	 */
	final String hostname;
}
