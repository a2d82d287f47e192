/*
 * Derives one authentication token from another by hashing the source value with SHA-1 together
 * with a prefix made of the LoginLauncher id plus a fixed suffix. A soft token can become an RST
 * or a TST token, and a TST token can become a soft token. Each convert method checks the token
 * type first; on a mismatch it logs a warning and returns the same object it was given. Log lines
 * show token values only through maskToken.
 */
package obtator.jauthentication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jclient.login.LoginLauncher;

public class AuthTokenConverter {
    private static final Logger log = LogManager.getLogger(AuthTokenConverter.class);

    private AuthTokenConverter() {
    }

    /**
     * The RST prefix is the launcher id with no suffix, unlike the 'TST' and 'ST' prefixes, so
     * each conversion yields a different hash of the same value; the result has type TWSRO.
     */
    public static AuthListener convertStToRst(final AuthListener stToken) {
        Objects.requireNonNull(stToken, "stToken is null");
        AuthListener token = stToken;
        if (TokenType.SOFT.equals(stToken.getType())) {
            final BigInteger tokenValue = stToken.getValue();
            final String prefix = buildPrefix("");
            log.info("Converting ST token to RST [token={},prefix={}]...", maskToken(tokenValue), prefix);
            token = new AuthListener(hashToken(prefix, tokenValue), TokenType.TWSRO);
        } else {
            log.warn("Couldn't convert ST token to RST: tokenType={}.", stToken.getType());
        }
        return token;
    }

    public static AuthListener convertStToTst(final AuthListener stToken) {
        Objects.requireNonNull(stToken, "stToken is null");
        AuthListener token = stToken;
        if (TokenType.SOFT.equals(stToken.getType())) {
            final BigInteger tokenValue = stToken.getValue();
            final String prefix = buildPrefix("TST");
            log.info("Converting ST token to TST [token={},prefix={}]...", maskToken(tokenValue), prefix);
            token = new AuthListener(hashToken(prefix, tokenValue), TokenType.TST);
        } else {
            log.warn("Couldn't convert ST token to TST: tokenType={}.", stToken.getType());
        }
        return token;
    }

    /**
     * Hashes the TST value again under the 'ST' prefix; the result is a new hash, not the value
     * convertStToTst started from.
     */
    public static AuthListener convertTstToSt(final AuthListener tstToken) {
        Objects.requireNonNull(tstToken, "tstToken is null");
        AuthListener token = tstToken;
        if (TokenType.TST.equals(tstToken.getType())) {
            final BigInteger tokenValue = tstToken.getValue();
            final String prefix = buildPrefix("ST");
            log.info("Converting TST token to ST [token={},prefix={}]...", maskToken(tokenValue), prefix);
            token = new AuthListener(hashToken(prefix, tokenValue), TokenType.SOFT);
        } else {
            log.warn("Couldn't convert TST token to ST: tokenType={}.", tstToken.getType());
        }
        return token;
    }

    public static String maskToken(final BigInteger token) {
        // Keeps the first five hex digits and appends 'XXXXX..'; a null token is shown as 'NULL'.
        return token != null ? token.toString(16).substring(0, 5) + "XXXXX.." : "NULL";
    }

    private static String buildPrefix(final String suffix) {
        // Reads the LoginLauncher singleton on every call, so each conversion depends on the id it
        // holds at that moment.
        return LoginLauncher.getInstance().getId().toString() + suffix;
    }

    private static BigInteger hashToken(final String prefix, final BigInteger token) {
        BigInteger hashedToken = null;
        try {
            final MessageDigest hasher = MessageDigest.getInstance("SHA-1");
            // The prefix is encoded as US-ASCII and read as a positive number. toByteArray can
            // prepend a zero sign byte when the top bit is set (0x80 becomes 00 80), so both
            // inputs go through ByteUtils.stripLeadingZeros. The digest is fed the prefix first,
            // then the token.
            hasher.update(ByteUtils.stripLeadingZeros(new BigInteger(1, prefix.getBytes(StandardCharsets.US_ASCII)).toByteArray()));
            hasher.update(ByteUtils.stripLeadingZeros(token.toByteArray()));
            hashedToken = new BigInteger(1, hasher.digest());
        } catch (NoSuchAlgorithmException e) {
            log.catching(e);
        }
        return hashedToken;
    }

}
