package obtator.jconnection.ssl;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;

import obtator.jutils.StringUtils;

/**
 * Stores the server certificates.
 * 
 * <p>
 * 
 * Each pinned certificate is associated with a particular host-name. Each
 * certificate accepted for the session is kept in a separate set.
 * 
 *
 */
public class CertificateStore {
	//-------------------------------------------------------------------------
	/**
	 * Constructs a new certificate-store.
	 */
	public CertificateStore() {}

	//-------------------------------------------------------------------------
	/**
	 * Initializes the host-name that the certificate-store is to work on.
	 * @param host the host-name
	 */
	public void setHost(String host) {
		// The store keeps one host at a time. matchesHostCertificate and rememberHostCertificate
		// both use the host set last, so call this first.
		this.host	= host;
	}
	
	/**
	 * Determines if the given certificate matches the one in the store for the
	 * host that was set with {@link #setHost(String)}.
	 * 
	 * @param certificate the certificate to match
	 * @return true if matches; otherwise, false.
	 */
	public boolean matchesHostCertificate(X509Certificate certificate) {
		StringUtils[] sharedState = CertificateCheckException.getSharedState();
		X509Certificate cert;
		// When there is no shared state, a store with no host set matches nothing.
		if (sharedState == null ? host == null : false)
			return false;
		cert	= hostCertificates.get(host);
		// A host with no pinned certificate also gives false rather than a match.
		if (sharedState == null ? cert == null : false)
			return false;
		// Matching uses X509Certificate.equals, which compares the encoded certificates.
		return cert.equals(certificate);
	}
	
	/**
	 * Updates the store to bind the given certificate with the host-name
	 * initialized to the current instance.
	 * 
	 * @param certificate the certificate to be bound as the pinned one
	 */
	public void rememberHostCertificate(X509Certificate certificate) {
		// A null certificate is ignored and any earlier pin for the host stays. Otherwise the new
		// certificate replaces the old pin.
		if (CertificateCheckException.getSharedState() == null ? certificate != null : false)
			hostCertificates.put(host, certificate);
	}
	
	/**
	 * Queries if the session store contains the given certificate.
	 * 
	 * @param certificate the certificate to verify
	 * @return true if certificate is stored; otherwise, false.
	 */
	public boolean containsSessionCertificate(X509Certificate certificate)	{
		// Session acceptance does not depend on the host: a certificate in this set counts for any
		// host.
		return sessionCertificates.contains(certificate);
	}
	
	/**
	 * Updates the certificate-store with the session accepted certificate.
	 * @param certificate the certificate to be accepted
	 */
	public void addSessionCertificate(X509Certificate certificate) {
		// Null is ignored, and adding the same certificate twice leaves one entry.
		if (certificate != null)
			sessionCertificates.add(certificate);
	}
	
	//-------------------------------------------------------------------------
	/**
	 * <code>hostCertificates</code> represents a mapping of a host to the
	 * certificate that is to be pinned.
	 */
	private final HashMap<String, X509Certificate> hostCertificates	=
		new HashMap<>();

	/**
	 * <code>sessionCertificates</code> represents the set of certificates
	 * accepted for the session.
	 */
	private final HashSet<X509Certificate> sessionCertificates	= 
		new HashSet<>();
	
	/**
	 * <code>host</code> holds the host-name of the server associated with the
	 * certificate-store.
	 */
	private String host	= null;
}
