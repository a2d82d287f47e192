package obtator.jutils.ibgzenc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptedFilesTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] OTHER_KEY = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    private static byte[] encrypt(byte[] plain) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncryptedFiles.encrypt(new ByteArrayInputStream(plain), out, KEY, "");
        return out.toByteArray();
    }

    private static byte[] logText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            sb.append("2026-12-12 12:00:00.000 INFO [main] - log line ").append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void decryptRestoresWhatEncryptWrote() throws IOException {
        byte[] plain = logText();
        byte[] encrypted = encrypt(plain);
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("log line 42"));

        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        EncryptedFiles.decrypt(new ByteArrayInputStream(encrypted), decrypted, KEY);
        assertArrayEquals(plain, decrypted.toByteArray());
    }

    @Test
    void decryptWithAnotherKeyFails() throws IOException {
        byte[] encrypted = encrypt(logText());
        assertThrows(IOException.class, () -> EncryptedFiles.decrypt(new ByteArrayInputStream(encrypted),
                new ByteArrayOutputStream(), OTHER_KEY));
    }

    @Test
    void isEncryptedTellsEncryptedFromPlainFiles(@TempDir Path dir) throws IOException {
        Path encrypted = Files.write(dir.resolve("a.log.ibgzenc"), encrypt(logText()));
        Path plain = Files.write(dir.resolve("b.log"), logText());
        assertTrue(EncryptedFiles.isEncrypted(encrypted));
        assertFalse(EncryptedFiles.isEncrypted(plain));
    }
}
