package obtator.jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FixMessageTest {

    @Test
    void frameCarriesBodyLengthAndChecksum() {
        FixMessage request = new TestRequestMessage("T1");
        String msg = request.encode(7, '1', "20260101-00:00:00");

        assertTrue(msg.startsWith("8=FIX.4.1\u00019="));
        assertTrue(msg.contains("\u000135=1\u000134=000007\u000152=20260101-00:00:00\u0001112=T1\u0001"));
        int checksumAt = msg.lastIndexOf("10=");
        // The body runs from after "9=NNNN<SOH>" up to the checksum field.
        assertEquals(checksumAt - 17, Integer.parseInt(msg.substring(12, 16)));
        int sum = 0;
        for (int i = 0; i < checksumAt; i++) {
            sum += msg.charAt(i);
        }
        assertEquals(String.format("10=%03d\u0001", sum % 256), msg.substring(checksumAt));
        // Encoding leaves no state behind: the same message encodes the same way again.
        assertEquals(msg, request.encode(7, '1', "20260101-00:00:00"));
    }
}
