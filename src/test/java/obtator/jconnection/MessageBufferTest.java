package obtator.jconnection;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageBufferTest {

    @Test
    void splitsFramesAtTheirDelimitersAcrossChunks() {
        byte[] stream = "8=FIX\u000110=123\u00018=FI".getBytes(ISO_8859_1);
        // A small capacity makes the buffer grow while chunks arrive.
        MessageBuffer buffer = new MessageBuffer("test", 4);
        buffer.append(stream, 7);
        assertEquals(0, buffer.indexOfMarker(2), "a frame without its second delimiter is incomplete");

        buffer.appendRange(stream, 7, stream.length - 7, null);
        int end = buffer.indexOfMarker(2);
        assertEquals("8=FIX\u000110=123\u0001", new String(buffer.getData(), 0, end, ISO_8859_1));

        buffer.consume(end);
        assertEquals("8=FI", new String(buffer.getData(), 0, buffer.getSize(), ISO_8859_1));
        assertEquals(stream.length, buffer.getTotalBytes());
    }

    @Test
    void keepsTheTimestampsAppendedWithTheBytes() {
        byte[] bytes = "8=FIX\u0001".getBytes(ISO_8859_1);
        MessageBuffer buffer = new MessageBuffer("test", 16);
        buffer.appendWithMarkers(bytes, bytes.length, new LinkedList<>(List.of(new NetworkTimestamp(bytes.length))));
        assertEquals(1, buffer.takeMarkers(bytes.length).size());
    }
}
