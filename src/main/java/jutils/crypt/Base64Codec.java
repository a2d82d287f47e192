package jutils.crypt;

import java.util.Base64;

/**
 * Standard base64 text for binary values stored in files and messages.
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Throws IllegalArgumentException for text that is not base64. */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text.trim());
    }
}
