package jutils.crypt;

import javax.crypto.Cipher;

/**
 * The direction a javax.crypto.Cipher is initialized for.
 */
public enum CipherOpMode {
    ENCRYPT_MODE(Cipher.ENCRYPT_MODE),
    DECRYPT_MODE(Cipher.DECRYPT_MODE);

    private final int value;

    CipherOpMode(int value) {
        this.value = value;
    }

    /** The Cipher constant to pass to Cipher.init. */
    public int value() {
        return value;
    }
}
