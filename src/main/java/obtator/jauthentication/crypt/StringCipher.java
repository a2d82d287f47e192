/*
 * Contract for encoding bytes and encrypting or decrypting strings, with an enabled flag.
 */
package obtator.jauthentication.crypt;

public interface StringCipher {
    boolean isEnabled();
    String encodeBytes(byte[] bytes);
	String encrypt(String input);
    byte[] decrypt(final String ciphertext) throws Exception;
}
