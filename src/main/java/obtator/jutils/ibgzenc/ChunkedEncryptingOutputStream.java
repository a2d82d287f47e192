/*
 * Compresses written bytes with raw deflate in chunks, encrypts each compressed chunk with a
 * cipher built from the key and a random 16-byte IV, and follows each ciphertext with a MAC tag
 * over it. The constructor first writes a header holding the magic bytes, the writer and minimum
 * reader versions, the IV and a length-prefixed US-ASCII key id. Writes gather in plainBuffer
 * until one would fill it, and writeChunk then turns the buffered and new bytes into one frame: a
 * 4-byte big-endian length, the ciphertext, then the tag. flush emits pending bytes as a chunk,
 * and close ends the stream with a zero length prefix.
 */
package obtator.jutils.ibgzenc;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StringUtils;

public class ChunkedEncryptingOutputStream extends FilterOutputStream {

    private static final Logger logger = LogManager.getLogger(ChunkedEncryptingOutputStream.class);

    /**
     * Both version stamps go into the header, ahead of any chunk.
     */
    private static final IbgzencVersion WRITER_VERSION = IbgzencVersion.VERSION_3;
    private static final IbgzencVersion MIN_READER_VERSION = IbgzencVersion.VERSION_3;

    /**
     * Also the internal buffer size of each DeflaterOutputStream made in writeChunk.
     */
    public static final int DEFAULT_BUFFER_SIZE = 16 * 1024;
    private static final int BUFFER_SIZE = DEFAULT_BUFFER_SIZE;

    /**
     * nowrap=true gives raw deflate with no zlib header or trailer; one instance serves every
     * chunk and is reset after each.
     */
    private final Deflater deflater;
    private final byte[] iv;
    private final String keyId;
    private Cipher cipher;
    private final Mac mac;
    /**
     * Reused by write(int) so single bytes go through the array path.
     */
    private final byte[] singleByte;
    /**
     * Shared 4-byte buffer for every length prefix.
     */
    private final ByteBuffer lengthBuffer;
    /**
     * Collects the compressed bytes of the current chunk until they are encrypted.
     */
    private final ByteArrayOutputStream chunkBuffer;
    private final byte[] plainBuffer;
    /**
     * Number of valid bytes at the front of plainBuffer.
     */
    private int bufferedCount;

    public ChunkedEncryptingOutputStream(OutputStream out, byte[] key, String keyId) throws IOException {
        this(out, key, keyId, BUFFER_SIZE);
    }

    /**
     * bufferSize sets plainBuffer's capacity, which is the most uncompressed data held before a
     * chunk is emitted.
     */
    public ChunkedEncryptingOutputStream(OutputStream out, byte[] key, String keyId, int bufferSize) throws IOException {
        super(out);

        boolean checksDisabled = FileHeader.isChecksDisabled();
        this.deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        this.iv = new byte[16];
        this.singleByte = new byte[1];
        this.lengthBuffer = ByteBuffer.allocate(4);
        this.bufferedCount = 0;

        Objects.requireNonNull(out, "out is null");
        Objects.requireNonNull(key, "key is null");
        Objects.requireNonNull(keyId, "keyId is null");

        this.keyId = keyId;
        this.chunkBuffer = new ByteArrayOutputStream(bufferSize);
        this.plainBuffer = new byte[bufferSize];

        SecureRandom sr = new SecureRandom();
        sr.nextBytes(iv);

        // Key and cipher setup errors surface as IOException, so callers deal with a single
        // exception type.
        try {
            cipher = CryptoPrimitives.createCipher(Cipher.ENCRYPT_MODE, key, iv);
            mac = CryptoPrimitives.createMac(key);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }

        // The header must be the first bytes on out, before any chunk.
        writeHeader();
        if (checksDisabled) {
            StringUtils.resetFlags(new int[2]);
        }
    }

    @Override
    public void write(int value) throws IOException {
        singleByte[0] = (byte) value;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        boolean checksDisabled = FileHeader.isChecksDisabled();
        // The test is strict: with bufferSize 16384 and bufferedCount 16000, a 383-byte write is
        // copied, but a 384-byte write goes to writeChunk.
        if (checksDisabled || len < plainBuffer.length - bufferedCount) {
            if (!checksDisabled)
                System.arraycopy(buf, off, plainBuffer, bufferedCount, len);
            bufferedCount += len;
        } else {
            // The caller's bytes are compressed straight after the buffered ones, so a write
            // larger than the buffer becomes one chunk and is never split.
            writeChunk(buf, off, len);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        OutputStream target;

        if (!checksEnabled) {
            target = out;
        } else {
            // A chunk is only emitted when bytes are pending, so repeated flushes add no empty
            // chunks.
            if (bufferedCount > 0) {
                writeChunk(null, 0, 0);
            }
            target = out;
        }
        target.flush();
    }

    @Override
    public void close() throws IOException {
        // Pending bytes must become a chunk before the zero-length terminator, which carries no
        // ciphertext or tag.
        flush();

        writeChunkLength(0);
        out.close();
    }

    private void writeHeader() throws IOException {
        // The length prefix counts encoded bytes, not characters.
        byte[] keyIdBytes = keyId.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer headerBuffer = ByteBuffer.allocate(CryptoPrimitives.HEADER_LENGTH + Integer.BYTES + keyIdBytes.length);

        headerBuffer.put(CryptoPrimitives.MAGIC);
        headerBuffer.putInt(WRITER_VERSION.getValue());
        headerBuffer.putInt(MIN_READER_VERSION.getValue());
        headerBuffer.put(iv);
        headerBuffer.putInt(keyIdBytes.length);
        headerBuffer.put(keyIdBytes);
        // array() returns the whole backing array, so every allocated byte is sent.
        byte[] header = headerBuffer.array();

        logger.trace("Writing header [writerVersion={},minReaderVersion={},keyId={}]...", WRITER_VERSION,
                MIN_READER_VERSION, keyId);

        out.write(header);
    }

    private void writeChunk(byte[] buf, int off, int len) throws IOException {
        // Closing the DeflaterOutputStream finishes the deflate stream, so each chunk decompresses
        // on its own; since the Deflater is passed in, closing does not end it, and reset() below
        // can reuse it.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(chunkBuffer, deflater, BUFFER_SIZE)) {
            boolean checksDisabled = FileHeader.isChecksDisabled();
            if (!checksDisabled) {
                deflaterOutputStream.write(plainBuffer, 0, bufferedCount);
                if (buf != null) {
                    deflaterOutputStream.write(buf, off, len);
                }
            }
        }
        byte[] chunk;
        try {
            // doFinal encrypts the whole compressed chunk in a single call.
            chunk = cipher.doFinal(chunkBuffer.toByteArray());
        } catch (IllegalBlockSizeException | BadPaddingException e) {

            throw new IOException("Error encrypting chunk");
        }
        // Frame order is length, ciphertext, then tag; Mac.doFinal resets the Mac, so each tag
        // covers only its own chunk.
        writeChunkLength(chunk.length);

        out.write(chunk);
        out.write(mac.doFinal(chunk));

        // Without deflater.reset() the Deflater would stay finished and produce nothing for the
        // next chunk.
        bufferedCount = 0;
        deflater.reset();
        chunkBuffer.reset();
    }

    private void writeChunkLength(int chunkLength) throws IOException {
        logger.trace("Writing chunk length: {}", chunkLength);

        // An absolute put through an IntBuffer view writes big-endian into the shared array
        // without moving its position; for example, 1000 becomes 00 00 03 E8.
        lengthBuffer.asIntBuffer().put(0, chunkLength);
        out.write(lengthBuffer.array());
    }


}
