package jutils.crypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PasswordCipherTest {
    private static final byte[] KEY = {1, 2, 3, 4, 5, 6, 7, 8};

    @Test
    void decryptRestoresWhatEncryptWrote() {
        byte[] plain = "user name and password".getBytes(StandardCharsets.US_ASCII);
        String encrypted = PasswordCipher.encryptWithKey(plain, KEY);
        assertArrayEquals(plain, PasswordCipher.decryptWithKey(encrypted, KEY));
    }
}
