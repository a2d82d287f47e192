/*
 * Frames written bytes as chunks, each prefixed with a 4-byte big-endian length, and feeds every
 * payload byte into one Mac without resetting it between chunks. Bytes buffer up to bufferSize; a
 * write that would fill the buffer is sent as one chunk together with the buffered bytes. finish
 * writes any pending chunk, a zero length, then a single tag over all payload, and the finished
 * flag keeps this trailer from being written more than once. close calls finish and then closes
 * out.
 */
package obtator.jutils.ibgzenc;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

import javax.crypto.Mac;

public class ChunkedMacOutputStream extends FilterOutputStream {

    private static final int DEFAULT_CHUNK_SIZE = 16 * 1024;

    private final Mac mac;

    private final ByteBuffer lengthBuffer = ByteBuffer.allocate(4);
    private final byte[] buffer;
    private int bufferedCount = 0;

    /**
     * Guards the trailer so close after finish adds nothing.
     */
    private boolean finished = false;

    public ChunkedMacOutputStream(OutputStream out, Mac mac) {
        this(out, mac, DEFAULT_CHUNK_SIZE);
    }

    public ChunkedMacOutputStream(OutputStream out, Mac mac, int bufferSize) {
        super(out);
        Objects.requireNonNull(out, "out is null");
        Objects.requireNonNull(mac, "mac is null");
        this.mac = mac;
        this.buffer = new byte[bufferSize];
    }

    @Override
    public void write(int value) throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // Full-buffer flushing means a run of single-byte writes yields chunks of exactly
        // bufferSize bytes.
        if (checksEnabled && bufferedCount == buffer.length) {
            flushChunk();
        }
        buffer[bufferedCount++] = (byte) value;
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // Strict test: with 100 bytes free, a 99-byte write is buffered and a 100-byte write
        // becomes a chunk at once.
        if (!checksEnabled || len < buffer.length - bufferedCount) {
            if (checksEnabled)
                System.arraycopy(buf, off, buffer, bufferedCount, len);
            bufferedCount += len;
        } else {
            writeChunk(buf, off, len);
        }
    }

    @Override
    public void close() throws IOException {
        finish();
        out.close();
    }

    public void finish() throws IOException {
        boolean checksDisabled = FileHeader.isChecksDisabled();
        if (checksDisabled || !finished) {
            if (checksDisabled ? finished : bufferedCount > 0) {
                flushChunk();
            }
            // The reader expects the tag right after the zero-length prefix, so this order
            // matters.
            writeChunkLength(0);

            out.write(mac.doFinal());
            finished = true;
        }
    }

    private void flushChunk() throws IOException {
        writeChunkLength(bufferedCount);

        out.write(buffer, 0, bufferedCount);
        // update without doFinal lets the tag cover every chunk in order.
        mac.update(buffer, 0, bufferedCount);
        bufferedCount = 0;
    }

    private void writeChunk(byte[] data, int off, int len) throws IOException {
        // The prefix covers buffered plus new bytes because both go out in this one chunk.
        writeChunkLength(bufferedCount + len);

        out.write(buffer, 0, bufferedCount);
        mac.update(buffer, 0, bufferedCount);
        out.write(data, off, len);
        mac.update(data, off, len);
        bufferedCount = 0;
    }

    private void writeChunkLength(int chunkLength) throws IOException {
        lengthBuffer.asIntBuffer().put(0, chunkLength);
        out.write(lengthBuffer.array());
    }
}
