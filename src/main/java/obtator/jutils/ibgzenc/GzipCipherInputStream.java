/*
 * Reads the version 1 format, in which a single stream of ciphertext follows the file header. The
 * constructor checks the header's versions and creates the cipher and Mac from the key and header
 * salt, then stacks the streams: raw input feeds a ChunkedMacInputStream holding the Mac, whose
 * output a CipherInputStream decrypts and a GZIPInputStream decompresses. Reads go straight to the
 * top of that stack, and the statistics getters mostly forward counters kept by the MAC stream.
 */
package obtator.jutils.ibgzenc;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.Mac;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GzipCipherInputStream extends FilterInputStream implements ChunkStatistics {
    private static final Logger logger = LogManager.getLogger(GzipCipherInputStream.class);

    /**
     * Both bounds are 1, so readHeader compares the header's writer version and minimum reader
     * version against the same number.
     */
    private static final IbgzencVersion minSupportedVersion = IbgzencVersion.VERSION_1;
    private static final IbgzencVersion maxSupportedVersion = IbgzencVersion.VERSION_1;
    private static final int bufferSize = 16384;

    private final Cipher cipher;
    private final Mac mac;
    private final InputStream gzipStream;
    private final ChunkedMacInputStream macStream;

    private int headerBytes;
    private byte[] singleByte;

    public GzipCipherInputStream(InputStream in, byte[] key) throws IOException {
        super(Objects.requireNonNull(in, "in is null"));
        this.singleByte = new byte[1];

        Objects.requireNonNull(key, "key is null");

        // The salt for the cipher comes from the header, and the wrapped streams must start at the
        // first byte after it.
        final FileHeader header = readHeader();

        try {
            this.cipher = CryptoPrimitives.createCipher(Cipher.DECRYPT_MODE, key, header.getSalt());
            this.mac = CryptoPrimitives.createMac(key);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }

        this.macStream = new ChunkedMacInputStream(in, mac);
        // GZIPInputStream reads the gzip header in its constructor, so ciphertext is already
        // consumed and decrypted here, and data that does not decrypt to gzip can fail
        // construction.
        this.gzipStream = new GZIPInputStream(new CipherInputStream(macStream, cipher), bufferSize);
    }

    @Override
    public int read() throws IOException {
        boolean checksEnabled = FileHeader.isChecksEnabled();
        // Widens the single byte to 0..255 so a 0xFF byte is not mistaken for the -1 end marker.
        int result = read(singleByte, 0, 1);

        if (!checksEnabled) {
            return ((result == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]));
        }

        return ((result == -1) ? -1 : Byte.toUnsignedInt(singleByte[0]));
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // Returns decompressed bytes; -1 comes from the end of the gzip data.
        return gzipStream.read(buf, off, len);
    }

    @Override
    public int getChunkIndex() {
        return headerBytes;
    }

    @Override
    public int getChunkSize() {
        return macStream.getTagLength();
    }

    @Override
    public long getTotalLength() {
        return macStream.getTotalBytes();
    }

    @Override
    public int getFlags() {
        return macStream.getBytesConsumed();
    }

    @Override
    public long getOffset() {
        // Adds the header length to the three counters kept by the MAC stream.
        return headerBytes + macStream.getTagLength() + macStream.getTotalBytes()
                + macStream.getBytesConsumed();
    }

    private FileHeader readHeader() throws IOException {
        FileHeader header = HeaderReader.create().read(in).toHeader();
        boolean checksDisabled = FileHeader.isChecksDisabled();

        logger.trace("Read header {}.", header);

        headerBytes = header.getHeaderLength();

        // First this reader's maximum (1) must reach the header's minimum reader version, then the
        // values are swapped so the shared test below checks the writer version against 1.
        int version = maxSupportedVersion.getValue();
        int required = header.getMinReaderVersion();

        if (!checksDisabled) {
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

}
