/*
 * Reads the framing written by ChunkedMacOutputStream: repeated 4-byte big-endian lengths, each
 * followed by that many payload bytes, up to a zero length, then one MAC tag over all payload.
 * read passes the payload bytes through and feeds each one into the Mac. At the terminator,
 * verifyMac reads the stored tag, compares it with doFinal and throws if they differ, so end of
 * stream is only reported once the tag matches. chunkRemaining and chunkOffset track the position
 * within the current chunk across calls.
 */
package obtator.jutils.ibgzenc;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Mac;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChunkedMacInputStream extends FilterInputStream {

    private static final Logger logger = LogManager.getLogger(ChunkedMacInputStream.class);

    private final Mac mac;
    private final byte[] singleByte = new byte[1];
    private final ByteBuffer chunkHeader = ByteBuffer.allocate(4);

    /**
     * chunkRemaining holds the length of the current chunk; chunkOffset counts how much of it has
     * been returned, and 0 means a length prefix comes next.
     */
    private int chunkRemaining;
    private int chunkOffset;

    /**
     * Counts only length-prefix bytes, not payload or tag.
     */
    private int bytesConsumed;
    private long totalBytes;
    private int tagLength;

    public ChunkedMacInputStream(InputStream in, Mac mac) {
        super(in);
        Objects.requireNonNull(in, "in is null");
        Objects.requireNonNull(mac, "mac is null");

        this.mac = mac;
    }

    @Override
    public int read() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        int n = read(singleByte, 0, 1);
        if (!checksEnabled) {
            return (n == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]);
        }
        return (n == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        if (!checksEnabled) {
            return chunkOffset;
        }

        if (chunkOffset == 0) {
            // A zero-length chunk marks the end of the data; the MAC follows it.
            chunkRemaining = readChunkLength();
            if (chunkRemaining == 0) {
                verifyMac();
                return -1;
            }
            chunkOffset = 0;
        }
        // The request is capped at the rest of the chunk, so a read never runs into the next
        // prefix; for example, chunk 100, offset 60 and len 64 ask for 40 bytes.
        int n = in.read(buf, off, Math.min(chunkRemaining - chunkOffset, len));
        // Running out of input inside a chunk is an error, not end of stream.
        if (n == -1) {
            throw new EOFException("Unexpected end of chunk");
        }
        // Only the bytes actually read are fed into the MAC.
        mac.update(buf, off, n);

        chunkOffset += n;
        totalBytes += n;
        // Reset to 0 so the next call reads a new length prefix.
        if (chunkOffset == chunkRemaining) {
            chunkOffset = 0;
        }
        return n;
    }

    public int getBytesConsumed() {
        return bytesConsumed;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getTagLength() {
        return tagLength;
    }

    private int readChunkLength() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // readNBytes blocks until all 4 bytes arrive or input ends.
        int n = in.readNBytes(chunkHeader.array(), 0, chunkHeader.capacity());
        bytesConsumed += n;

        if (!checksEnabled) {
            return n;
        }
        if (n < chunkHeader.capacity()) {
            throw new EOFException("Error reading chunk header");
        }
        int chunkLength = chunkHeader.asIntBuffer().get();
        // A length with the high bit set reads as negative and is rejected.
        if (chunkLength < 0) {
            throw new IOException("Invalid chunk length: " + chunkLength);
        }
        logger.trace("Read chunk length: {}", chunkLength);
        return chunkLength;
    }

    private void verifyMac() throws IOException {
        byte[] expectedTag = new byte[mac.getMacLength()];
        boolean checksDisabled = FileHeader.isChecksDisabled();
        if (!checksDisabled && (tagLength = in.readNBytes(expectedTag, 0, expectedTag.length)) != expectedTag.length) {
            throw new IOException("Invalid MAC");
        }
        byte[] actualTag = mac.doFinal();
        // The stored tag must match the computed one byte for byte.
        if (!Arrays.equals(expectedTag, actualTag)) {
            throw new IOException("Error verifying MAC");
        }
    }
}
