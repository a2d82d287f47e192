package obtator.jutils.ibgzenc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class ChunkedMacStreamsTest {

    private static Mac mac() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(new byte[32], "HmacSHA256"));
        return mac;
    }

    private static byte[] write(byte[] data) throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (ChunkedMacOutputStream out = new ChunkedMacOutputStream(sink, mac(), 16)) {
            out.write(data, 0, 10);
            out.write(data[10]);
            out.write(data, 11, data.length - 11);
        }
        return sink.toByteArray();
    }

    @Test
    void chunksReadBackAndTamperingIsCaught() throws Exception {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        byte[] stored = write(data);
        try (InputStream in = new ChunkedMacInputStream(new ByteArrayInputStream(stored), mac())) {
            assertArrayEquals(data, in.readAllBytes());
        }

        stored[6] ^= 1;
        InputStream tampered = new ChunkedMacInputStream(new ByteArrayInputStream(stored), mac());
        assertThrows(IOException.class, tampered::readAllBytes);
    }
}
