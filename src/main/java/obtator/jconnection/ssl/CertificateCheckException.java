package obtator.jconnection.ssl;

import java.net.SocketException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import obtator.jutils.StringUtils;

/**
 * Base class for certificate check failures
 * (name-mismatch, chain validation, validity period).
 *
 */
public class CertificateCheckException extends CertificateException {
	//-------------------------------------------------------------------------
	public String getHost() {
		return host;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	/**
	 * Both constructors keep the leaf certificate and the host so that the rejection can be shown
	 * later.
	 */
	public CertificateCheckException(String message, 
			Throwable cause, X509Certificate[] chain, String host) {
		super(message, cause);
		storeFirstCertificate(chain);
		this.host = host;
	}

	public CertificateCheckException(String message,
			X509Certificate[] chain, String host) {
		super(message);
		storeFirstCertificate(chain);
		this.host = host;
	}
	
	//-------------------------------------------------------------------------
	/**
	 * Determines if the exception was caused by a socket error or by a
	 * validation timeout.
	 * 
	 * @param ex the exception to inspect
	 * @return true if such a cause was found; otherwise, false
	 */
	public static boolean isConnectionError(Exception ex) {
		StringUtils[] sharedState = getSharedState();
		// A SocketException anywhere in the cause chain counts as a connection error.
		Throwable cause = StringUtils.findCause(ex, SocketException.class);
		if (sharedState == null) {
			if (cause != null)
				return true;
			// A validation timeout is looked for only when there is no shared state.
			cause = StringUtils.findCause(ex, ValidationTimeoutException.class);
		}
		return cause == null ? false : true;
	}
	
	public static boolean isLoginCancelled(Exception ex) {
		// The whole cause chain is searched, so a cancellation wrapped by other exceptions is
		// still found.
		Throwable cause = StringUtils.findCause(ex, 
				LoginCancelledException.class);
		return cause == null ? false : true;
	}
	
	public static void setSharedState(StringUtils[] sharedState) {
		CertificateCheckException.sharedState = sharedState;
	}
	
	public static StringUtils[] getSharedState() {
		return sharedState;
	}

	private void storeFirstCertificate(X509Certificate[] chain) {
		StringUtils[] sharedState = getSharedState();
		X509Certificate[] certificates = chain;
		// A null chain leaves the certificate null when there is no shared state.
		if (sharedState == null ? chain == null : false)
			return;
		// An empty chain also leaves the certificate null.
		if (certificates.length >= 1)
			certificate = chain[0];
	}
	
	//-------------------------------------------------------------------------
	/**
	 * <code>certificate</code> represents the certificate that was rejected.
	 */
	private X509Certificate certificate;
	
	/**
	 * <code>host</code> holds the host-name that was checked.
	 */
	private String host;
	
	/**
	 * <code>sharedState</code> holds the state shared by the checks.
	 */
	private static StringUtils[] sharedState;

	//-------------------------------------------------------------------------
	static {
		if (CertificateCheckException.getSharedState() != null)
			CertificateCheckException.setSharedState(new StringUtils[3]);
	}
}
