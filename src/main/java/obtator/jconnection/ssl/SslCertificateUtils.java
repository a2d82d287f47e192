package obtator.jconnection.ssl;

import java.security.MessageDigest;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import obtator.jutils.Logs;
import obtator.jutils.StringUtils;

public class SslCertificateUtils
{
	public static final String COMMON_NAME = "CN";
	public static final String ORGANIZATION = "O";
	public static final String ORGANIZATIONAL_UNIT = "OU";
	
	/**
	 * 2 and 7 are the dNSName and iPAddress tags of an X.509 subject alternative name entry. All
	 * other name types are ignored.
	 */
	private static final int DNS_NAME_TYPE = 2;
	private static final int IP_ADDRESS_TYPE = 7;
	
	private SslCertificateUtils()
	{
		// hidden
	}
	
	/**
	 * Convert a hash byte array to a hexadecimal string that can be used to 
	 * visually compare hashes.
	 */
	public static String bytesToHex(byte[] bytes, String separator)
	{
		StringBuilder buffer = new StringBuilder();
		if(bytes != null)
		{
			int at = 0;
			for(byte b : bytes)
			{
				// The separator goes before every byte except the first, so {0x0A, 0xFF} with ":"
				// gives "0A:FF". Null or empty input gives "".
				if(at++ >= 1)
				{
					buffer.append(separator);
				}
				// Masking with 0xFF maps the signed byte to 0..255, so -1 prints as "FF" rather
				// than a negative number.
				buffer.append(String.format("%02X", Integer.valueOf(b & 0xFF)));
				
			}
		}
		return buffer.toString();
	}
	
	public static byte[] getCertificateHash(X509Certificate cer, String algorithm)
	{
		try
		{
			if(cer != null)
			{
				// The hash covers the DER encoding of the whole certificate. A null certificate,
				// an unknown algorithm or an encoding failure returns null, so callers must handle
				// null.
				return MessageDigest.getInstance(algorithm).digest(cer.getEncoded());
			}
		}
		catch(Exception ex)
		{
			Logs.logInfo("There was a problem calculating the hash of the certificate: " + ex.toString());
		}
		return null;
	}
	
	/**
	 * Converts a principal into a lookup of its distinguished name components.
	 */
	public static Lookup<String, String> parseDistinguishedName(Principal principal) throws InvalidNameException
	{
		HashMap<String, String> mapping = new HashMap<String, String>();
		String name = (principal != null) ? principal.getName() : null;
		// A null principal or name gives an empty lookup. A malformed name throws
		// InvalidNameException.
		if(name != null)
		{
			LdapName dn = new LdapName(name);
			for(Rdn rdn : dn.getRdns())
			{
				// When a type appears in several RDNs, the later value replaces the earlier one.
				mapping.put(rdn.getType(), rdn.getValue().toString());
			}
		}
		return new RdnMapLookup(mapping);
	}
	/**
	 * Generates a lookup for the specified certificate to query various details from the 
	 * certificate using {@link SslCertificateParserUtility.CertificateDetailProperties} properties.
	 */
	public static Lookup<SslCertificateParserUtility.CertificateDetailProperties, String> detailLookup(X509Certificate certificate)
	{
		return new CertificateDetailLookup(certificate);
	}
	/**
	 * Generates a list of host names that can be matched against the specified certificate.
	 * @param c certificate
	 * @return list of hostname and IP addresses
	 */
	public static String[] getHostNames(Certificate c)
	{
		HashSet<String> names = new HashSet<String>();
		// Null and non-X.509 certificates yield an empty array.
		if(!(c instanceof X509Certificate))
		{
			return new String[0];
		}
		X509Certificate x509 = (X509Certificate)c;
		try
		{
			// SAN and CN failures are caught separately, so a bad field in one still keeps the
			// names from the other. The set drops duplicates, and the array order is unspecified.
			names.addAll(collectSubjectAltNames(x509));
		}
		catch(CertificateParsingException ex)
		{
			Logs.logError("Certificate has an invalid SAN", ex);
		}
		try
		{
			names.addAll(getCommonNames(x509));
		}
		catch(InvalidNameException ex)
		{
			Logs.logError("Certificate has an invalid distinguished name", ex);
		}
		return names.toArray(new String[names.size()]);
	}
	private static List<String> collectSubjectAltNames(X509Certificate x509) throws CertificateParsingException
	{
		List<String> names = new ArrayList<String>();
		Collection<List<?>> altHosts = x509.getSubjectAlternativeNames();
		if(altHosts != null)
		{
			for(List<?> subjectAltName : altHosts)
			{
				// Entries with fewer than two elements, a non-Integer type or a non-String value
				// are skipped.
				if(subjectAltName.size() >= 2)
				{
					
					final Object typeValue = subjectAltName.get(0);
					final Object namedValue = subjectAltName.get(1);
					if(!(typeValue instanceof Integer) || !(namedValue instanceof String))
					{
						continue;
					}
					else
					{
						if(((Integer)typeValue) == DNS_NAME_TYPE || ((Integer)typeValue) == IP_ADDRESS_TYPE)
						{
							names.add(namedValue.toString()); 
						}
					}
				}
			}
		}
		return names;
	}
	private static List<String> getCommonNames(X509Certificate x509) throws InvalidNameException
	{
		ArrayList<String> commonNames = new ArrayList<String>();
		Lookup<String, String> subject = parseDistinguishedName(x509.getSubjectX500Principal());
	  String commonNamedValue = subject.lookup(COMMON_NAME);
	  if(commonNamedValue != null)
	  {
	  	// compound common names are separated by commas
	  	String[] parts = commonNamedValue.split(",");
	  	// "a.example, b.example" yields "a.example" and "b.example".
	  	for(String part : parts)
	  	{
	  		commonNames.add(part.trim());
	  	}
	  }
	  return commonNames;
	}
	/**
	 * Checks whether a host name of the certificate matches the supplied client host.
	 * @param c Certificate
	 * @param clientHostName Host name as supplied by clients
	 * @return true if a certificate host name matches, otherwise false
	 */
	public static boolean verifyHostname(Certificate c, String clientHostName)
	{
		if(c == null || clientHostName == null)
		{
			return false;
		}
		// Returns on the first matching name. A null certificate or host never matches.
		for(String hostToMatch : getHostNames(c))
		{
			if(matchHostPattern(hostToMatch, clientHostName))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Always verifies the matching hostname. Use this function to bypass 
	 * certificate host name checking
	 * @param c Certificate
	 * @return always true
	 */
	@SuppressWarnings("unused")
	public static boolean acceptAnyHost(Certificate c)
	{
		return true;
	}
	/**
	 * Checks whether a host name pattern matches a client host name.
	 * @return true if matching, otherwise false
	 */
	private static boolean matchHostPattern(String pattern, String hostname)
	{
		// An empty pattern or empty hostname never matches.
		if(!StringUtils.isNotEmpty(pattern))
		{
			return false;
		}
		if(!StringUtils.isNotEmpty(hostname))
		{
			return false;
		}
		else if(hostPatternToRegex(pattern).matcher(hostname).matches())
		{
			return true;
		}
		return false;	
	}
	private static Pattern hostPatternToRegex(String hostPattern)
	{
		RegexBuilder pattern = new RegexBuilder();
		for(char ch : hostPattern.toCharArray())
		{
			switch(ch)
			{
				// '?' matches one character other than a dot. '*' matches any run of characters
				// other than a dot, or nothing. Other characters are literal, so "*.example.com"
				// becomes "[^.]*?\Q.example.com\E".
				case '?':
					pattern.appendUnquoted("[^.]");
					break;
				case '*':
					pattern.appendUnquoted("[^.]*?");
					break;
				default:
					pattern.appendQuoted(ch);
					break;
			}
		}
		// matches() requires the whole hostname to fit the pattern, compared case-insensitively.
		return Pattern.compile(pattern.toString(), Pattern.CASE_INSENSITIVE);
	}
	
	static List<String> getSubjectAltNames(X509Certificate x509) throws CertificateParsingException
	{
		return collectSubjectAltNames(x509);
	}
}
