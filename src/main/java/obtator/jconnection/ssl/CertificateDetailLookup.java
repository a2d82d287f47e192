/*
 * Adapts one X509Certificate to the Lookup interface: a key of type CertificateDetailProperties
 * reads its value from that certificate through getFrom, and any other key yields null.
 */
package obtator.jconnection.ssl;

import java.security.cert.X509Certificate;

final class CertificateDetailLookup implements Lookup<SslCertificateParserUtility.CertificateDetailProperties, String>
{
	final X509Certificate certificate;
	
	CertificateDetailLookup(X509Certificate certificate)
	{
		this.certificate = certificate;
	}

	@Override
	public String lookup(Object key)
	{
		if(!(key instanceof SslCertificateParserUtility.CertificateDetailProperties))
		{
			return null;
		}
		return ((SslCertificateParserUtility.CertificateDetailProperties)key).getFrom(certificate);
	}
}
