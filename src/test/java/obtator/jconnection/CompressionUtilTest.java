package obtator.jconnection;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

class CompressionUtilTest {

    private static final byte[] FIRST = "8=FIX.4.1\u00019=0012\u000135=0\u000134=000001\u0001".repeat(20).getBytes(ISO_8859_1);
    private static final byte[] SECOND = "8=FIX.4.1\u00019=0012\u000135=1\u0001112=T2\u0001".repeat(5).getBytes(ISO_8859_1);

    /** Checks the FIXCOMP header and its length, then inflates the payload. */
    private static byte[] inflate(byte[] frame) throws Exception {
        String head = new String(frame, 0, Math.min(frame.length, 24), ISO_8859_1);
        assertTrue(head.startsWith("8=FIXCOMP\u00019="));
        int lengthEnd = head.indexOf('\u0001', 12);
        assertEquals(frame.length - lengthEnd - 1, Integer.parseInt(head.substring(12, lengthEnd)));
        Inflater inflater = new Inflater();
        inflater.setInput(frame, lengthEnd + 1, frame.length - lengthEnd - 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[256];
        while (!inflater.finished()) {
            int n = inflater.inflate(chunk);
            assertTrue(n > 0 || !inflater.needsInput(), "truncated deflate stream");
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    void compressedFrameInflatesToItsInput() throws Exception {
        assertArrayEquals(FIRST, inflate(new CompressionUtil().compress(FIRST)));
    }

    @Test
    void framesOfARestartedStreamInflateOnTheirOwn() throws Exception {
        CompressionUtil codec = new CompressionUtil();
        codec.appendData(FIRST);
        byte[] first = codec.finishAndRestart();
        codec.appendData(SECOND);
        byte[] second = codec.finishAndRestart();
        assertArrayEquals(FIRST, inflate(first));
        assertArrayEquals(SECOND, inflate(second));
    }
}
