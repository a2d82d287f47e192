/*
 * Creates TLS sessions and string ciphers. The two-argument createSession picks the SSL flag: if
 * AuthResult holds certificates it takes the caller's useSSL, otherwise the first SSL request
 * loads the flag from the ini settings.
 */
package obtator.jauthentication.crypt;

import java.util.concurrent.atomic.AtomicBoolean;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;

public class CipherFactory {
    private static final AtomicBoolean initialized = new AtomicBoolean();
    private static boolean sslEnabled;
    
    public static CipherHandle createSession(final int apiLevel) {

        return new TlsSession(apiLevel);
    }

    public static CipherHandle createSession(final int apiLevel, boolean useSSL) {

        StringUtils[] certificates = AuthResult.getCertificates();
        if (certificates != null) {
            sslEnabled = useSSL;
        } else if (useSSL && initialized.compareAndSet(false, true)) {
        	// read the setting only on the first request that asks for SSL
        	sslEnabled = new JtsIniSettings().isTestSecureConnect();
        }
        // Once the setting has been read, a later call with useSSL false still gets the stored
        // value; before that, sslEnabled is false.
        return new TlsSession(apiLevel, sslEnabled);
    }

    public static StringCipher createCipher(final CipherHandle session, boolean secutityEp) {
        return new StringCipherImpl(session, secutityEp);
    }

}
