/*
 * Creates chunk ciphers from a marker, number, character and password, and encrypts strings.
 */
package obtator.jclient.encrypt;

import obtator.jfix.ChunkCipherUtil;
import obtator.jfix.Marker;

public interface Encryptor {
    ChunkCipherUtil createCipher(Marker marker, int i, char c, String pw);

    String encrypt(String text);
}
