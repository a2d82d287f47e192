package jutils.crypt;

/**
 * Turns bytes into a printable string and back with a key.
 */
public interface StringCipher {
    String encrypt(byte[] source) throws CryptException;

    byte[] decrypt(String source) throws CryptException;
}
