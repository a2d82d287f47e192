/*
 * Reads the chunked format: after a file header, each chunk is a 4-byte length, that many bytes of
 * ciphertext, then a MAC tag. The constructor parses and version-checks the header, then builds
 * the cipher and Mac from the key and the header's salt. With checks enabled, read hands out bytes
 * from the current decoded chunk, and once none are left it calls readChunkLength and readChunk to
 * fetch the next chunk, check its MAC, decrypt it and raw-inflate it into outputBuffer. Counters
 * of header, length-prefix, ciphertext and tag bytes feed the ChunkStatistics getters.
 */
package obtator.jutils.ibgzenc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Objects;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChunkedInflatingInputStream extends FilterInputStream implements ChunkStatistics {
    private static final Logger logger = LogManager.getLogger(ChunkedInflatingInputStream.class);

    private static final IbgzencVersion minSupportedVersion = IbgzencVersion.VERSION_2;
    private static final IbgzencVersion maxSupportedVersion = IbgzencVersion.VERSION_3;
    /**
     * Initial size of the chunk buffer, the decoded-bytes buffer and the inflater stream's buffer;
     * chunkBuffer grows past it when a chunk is larger.
     */
    private static final int bufferSize = 16384;

    /**
     * Raw deflate with no zlib header or trailer; one instance serves all chunks and is reset
     * after each.
     */
    private final Inflater inflater;
    private final Cipher cipher;
    private final Mac mac;
    private final byte[] singleByte;
    /**
     * The prefix is read straight into the backing array, so the buffer's position stays 0 and it
     * can be decoded again without a flip.
     */
    private final ByteBuffer lengthBuffer;
    /**
     * Collects one chunk's inflated bytes before they are copied into outputBuffer.
     */
    private final ByteArrayOutputStream decryptedBuffer;

    private byte[] chunkBuffer;
    /**
     * outputBuffer holds the current chunk's decoded bytes, outputPos is the next index to hand
     * out and available counts what remains; available reaching 0 triggers reading the next chunk.
     */
    private byte[] outputBuffer;
    private int outputPos;
    private int available;
    /**
     * Byte counters reported by the statistics getters: header length, length-prefix bytes,
     * ciphertext bytes and MAC tag bytes.
     */
    private int headerBytes;
    private int chunkBytes;
    private long dataBytes;
    private int macBytes;

    public ChunkedInflatingInputStream(InputStream in, byte[] key) throws IOException {
        super(Objects.requireNonNull(in, "in is null"));
        this.inflater = new Inflater(true);
        this.singleByte = new byte[1];
        this.lengthBuffer = ByteBuffer.allocate(4);
        this.decryptedBuffer = new ByteArrayOutputStream(bufferSize);
        this.chunkBuffer = new byte[bufferSize];

        Objects.requireNonNull(key, "key is null");

        // The header must be read first because the cipher needs its salt; this also leaves the
        // input positioned at the first chunk.
        final FileHeader header = readHeader();

        try {
            this.cipher = CryptoPrimitives.createCipher(Cipher.DECRYPT_MODE, key, header.getSalt());
            this.mac = CryptoPrimitives.createMac(key);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    public int read() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // Uses the array read with a one-byte buffer and widens the byte to 0..255, so a 0xFF byte
        // is not mistaken for the -1 end marker.
        int result = read(singleByte, 0, 1);

        if (!checksEnabled) {
            return ((result == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]));
        }

        return ((result == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]));
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        int result = available;

        if (checksEnabled) {
            if (result == 0) {
                int length = readChunkLength();

                // A zero length is what readChunkLength returns when input ends cleanly between
                // chunks, so it ends this stream.
                if (length == 0) {
                    return -1;
                }

                readChunk(length);
            }

            // Never copies more than the caller asked for; the rest waits for later calls, e.g. a
            // 10000-byte chunk read with len 4096 yields 4096, 4096, then 1808.
            result = Math.min(available, len);
        }

        int advancement = result;

        System.arraycopy(outputBuffer, outputPos, buf, off, advancement);
        available -= advancement;
        outputPos += advancement;

        return advancement;
    }

    @Override
    public int available() throws IOException {
        // Counts only bytes already decoded from the current chunk; the underlying stream is not
        // consulted.
        return available;
    }

    @Override
    public int getChunkIndex() {
        return headerBytes;
    }

    @Override
    public int getChunkSize() {
        return chunkBytes;
    }

    @Override
    public long getTotalLength() {
        return dataBytes;
    }

    @Override
    public int getFlags() {
        return macBytes;
    }

    @Override
    public long getOffset() {
        // Adds up all four counters, which together cover header, length prefixes, ciphertext and
        // tags read so far.
        return headerBytes + chunkBytes + dataBytes + macBytes;
    }


    private FileHeader readHeader() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        FileHeader header = HeaderReader.create().read(in).toHeader();

        logger.trace("Read header {}.", header);

        headerBytes = header.getHeaderLength();

        // With checks enabled this reader's maximum (3) must first reach the header's minimum
        // reader version; the values are then swapped so the shared test below compares the
        // header's writer version with the minimum of 2, e.g. minReaderVersion 4 fails the first
        // test and writerVersion 1 the second.
        int version = maxSupportedVersion.getValue();
        int required = header.getMinReaderVersion();

        if (checksEnabled) {
            if (version < required) {
                throw new IOException(String.format("Unsupported format version (maxSupportedVersion(%d) < minReaderVersion(%d))",
                        maxSupportedVersion.getValue(), header.getMinReaderVersion()));
            }

            version = header.getWriterVersion();
            required = minSupportedVersion.getValue();
        }

        if (version < required) {
            throw new IOException(String.format("Unsupported format version (writerVersion(%d) < minSupportedVersion(%d))",
                    header.getWriterVersion(), minSupportedVersion.getValue()));
        }

        return header;
    }

    // Each chunk starts with its length as a 4-byte big-endian int.
    private int readChunkLength() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // readNBytes keeps reading until 4 bytes arrive or input ends, so a short count means the
        // stream ended inside the prefix.
        int length = in.readNBytes(lengthBuffer.array(), 0, lengthBuffer.capacity());

        // Adds the bytes actually read, including a partial prefix.
        chunkBytes += length;

        if (!checksEnabled) {
            return length;
        }

        if (length == 0) {
            return 0;
        }

        if (length < lengthBuffer.capacity()) {
            throw new EOFException("Error reading chunk header");
        }

        // ByteBuffer is big-endian by default, so bytes 00 00 40 00 decode to 16384.
        length = lengthBuffer.asIntBuffer().get();

        // A set top bit in the prefix yields a negative int, which is rejected.
        if (length < 0) {
            throw new IOException("Invalid chunk length: " + length);
        }

        logger.trace("Read chunk length: {}", length);
        return length;
    }

    private void verifyMac() throws IOException {
        // The tag follows the chunk's ciphertext directly and is as long as the MAC algorithm's
        // output.
        byte[] mac1 = new byte[mac.getMacLength()];
        int length = in.readNBytes(mac1, 0, mac1.length);

        if (length != mac1.length) {
            throw new IOException("Invalid MAC");
        }

        macBytes += length;

        // doFinal also resets the Mac, so the next chunk's tag covers only that chunk's
        // ciphertext.
        byte[] result = mac.doFinal();

        if (!Arrays.equals(mac1, result)) {
            throw new IOException("Error verifying MAC");
        }
    }

    // Reads up to length bytes into the chunk buffer, growing it only as data arrives.
    private int readChunkData(int length) throws IOException {
        int total = 0;

        while (total < length) {
            if (total == chunkBuffer.length) {
                // Doubles capacity but never past length; for a 40000-byte chunk the buffer goes
                // 16384, 32768, 40000.
                chunkBuffer = Arrays.copyOf(chunkBuffer, (int)Math.min((long)length, 2L * chunkBuffer.length));
            }

            // Asks only for what fits in both the chunk and the current buffer; in.read may return
            // less, so the loop repeats.
            int n = in.read(chunkBuffer, total, Math.min(length, chunkBuffer.length) - total);

            // On end of input the short total is returned and readChunk raises the error.
            if (n < 0) {
                break;
            }

            total += n;
        }

        return total;
    }

    // Reads one encrypted chunk and its MAC, then decrypts and inflates it into the output buffer.
    private void readChunk(int length) throws IOException {
        boolean checksDisabled = FileHeader.isChecksDisabled();
        byte[] decrypted;
        int bytes = length;

        if (!checksDisabled) {
            bytes = readChunkData(length);

            if (bytes != length) {
                throw new EOFException("Error reading chunk");
            }

            dataBytes += (long)bytes;

            // The MAC covers the ciphertext and is checked before decryption, so a chunk whose tag
            // does not match is rejected without being decrypted.
            mac.update(chunkBuffer, 0, bytes);

            verifyMac();
        }

        try {
            // doFinal returns the cipher to its initialized state, so each chunk is decrypted on
            // its own with the parameters set up in the constructor.
            decrypted = cipher.doFinal(chunkBuffer, 0, bytes);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new IOException("Error decrypting chunk", e);
        }

        // InflaterInputStream ends only inflaters it creates itself, so closing this wrapper
        // leaves the shared inflater usable for later chunks.
        try (InputStream in1 = new InflaterInputStream(new ByteArrayInputStream(decrypted), inflater, bufferSize)) {
            int nextByte;

            while (true) {
                if ((nextByte = in1.read()) == -1) {
                    break;
                }

                decryptedBuffer.write(nextByte);

                if (checksDisabled) {
                    return;
                }
            }
        }

        // Reached after the whole chunk has been inflated; this array becomes the source for read.
        outputBuffer = decryptedBuffer.toByteArray();
        outputPos = 0;
        available = outputBuffer.length;

        // Both are cleared so the next chunk's deflate data starts from a fresh state.
        inflater.reset();
        decryptedBuffer.reset();
    }

}
