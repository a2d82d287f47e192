/*
 * Models the outcome of CipherHandle.validate2 as shared constants plus per-call objects. SUCCESS
 * returns true from isValid, while FAILURE and PENDING report an OK validity but are not valid.
 * forValidity wraps a given certificate validity in a new result. A static certificates array,
 * cleared during class setup, is read by toString and by CipherFactory.
 */
package obtator.jauthentication.crypt;

import obtator.jconnection.ssl.SslCertificateValidity;
import obtator.jutils.StringUtils;

/**
 * Used in {@link CipherHandle#validate2}.
 *
 */
public class AuthResult {
    public static final AuthResult SUCCESS = new SuccessResult();
    public static final AuthResult FAILURE = new AuthResult();
    public static final AuthResult PENDING;

    static {
    	setCertificates(null);
        PENDING = new AuthResult();
    }

    private static StringUtils[] certificates;

    public boolean isValid() {
        return false;
    }

    public SslCertificateValidity getValidity() {
        return SslCertificateValidity.OK;
    }

    public static AuthResult forValidity(final SslCertificateValidity validity) {
        return new InvalidCertResult(validity);
    }
    
    /**
     * With no certificates set, appends "success" or "failed" to the default identity string, e.g.
     * "...AuthResult@1b2c" + "failed"; otherwise returns the identity string alone.
     */
    public String toString() {
    	StringBuilder retval = new StringBuilder();
    	String result = super.toString();
    	StringUtils[] certificates = getCertificates();
    	if (certificates == null) {
    		retval.append(result);
    		result = (this == SUCCESS) ? "success" : "failed";
    	}
    	return retval.append(result).toString();
    }

	public static void setCertificates(StringUtils[] certificates) {
		AuthResult.certificates = certificates;
	}

	public static StringUtils[] getCertificates() {
		return certificates;
	}
}
