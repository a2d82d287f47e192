/*
 * Contract for a cipher session exposing salt length, readiness, a BigInteger modulus and
 * exponent, and validate2, which checks a string and returns an AuthResult.
 */
package obtator.jauthentication.crypt;

import java.math.BigInteger;

public interface CipherHandle {
    public static final int SALT_LENGTH = 32;
    public static final int KEY_LENGTH = 128;

    public int getSaltLength();
    public boolean isReady();
    public BigInteger getModulus();
    public BigInteger getExponent();
    public AuthResult validate2(String ack);
}
