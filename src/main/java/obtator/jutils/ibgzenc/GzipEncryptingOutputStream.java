/*
 * Writes a header of magic bytes, versions and a random IV straight to out, then sends all written
 * data through gzip compression, a CipherOutputStream and a ChunkedMacOutputStream. The ciphertext
 * therefore reaches out length-framed and followed by one tag. write, flush and close only
 * delegate to the head of that chain. Closing cascades down it: the gzip trailer, the cipher's
 * final block, the chunk terminator and tag, and finally closing out.
 */
package obtator.jutils.ibgzenc;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.Mac;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jutils.StringUtils;

public class GzipEncryptingOutputStream extends FilterOutputStream {

    private static final Logger logger = LogManager.getLogger(ChunkedEncryptingOutputStream.class);

    /**
     * Version 1 stamps, written in a header that has no key id.
     */
    private static final IbgzencVersion WRITER_VERSION = IbgzencVersion.VERSION_1;
    private static final IbgzencVersion MIN_READER_VERSION = IbgzencVersion.VERSION_1;

    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Written in the header and used to set up the cipher.
     */
    private final byte[] iv;
    private final Cipher cipher;
    private final Mac mac;
    private final OutputStream gzipStream;

    public GzipEncryptingOutputStream(OutputStream out, byte[] key) throws IOException {
        super(out);
        this.iv = new byte[16];
        Objects.requireNonNull(out, "out is null");
        boolean checksEnabled = FileHeader.isChecksEnabled();
        Objects.requireNonNull(key, "key is null");

        SecureRandom sr = new SecureRandom();
        sr.nextBytes(iv);

        try {
            this.cipher = CryptoPrimitives.createCipher(Cipher.ENCRYPT_MODE, key, iv);
            this.mac = CryptoPrimitives.createMac(key);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }

        // GZIPOutputStream writes its gzip header into the chain as soon as it is built, so this
        // header has to go out first.
        writeHeader();
        this.gzipStream = new GZIPOutputStream(new CipherOutputStream(new ChunkedMacOutputStream(out, mac), cipher),
                BUFFER_SIZE, true);
        if (StringUtils.currentFlags() == null)
            FileHeader.setChecksDisabled(!checksEnabled);
    }

    @Override
    public void write(int value) throws IOException {
        gzipStream.write(value);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        gzipStream.write(buf, off, len);
    }

    @Override
    public void flush() throws IOException {
        gzipStream.flush();
    }

    @Override
    public void close() throws IOException {
        // Closing the gzip stream closes the CipherOutputStream, which finalizes encryption and
        // closes the ChunkedMacOutputStream, which writes its trailer and closes out.
        gzipStream.close();
    }

    private void writeHeader() throws IOException {
        // Sized to HEADER_LENGTH alone; array() sends the whole backing array.
        ByteBuffer headerBuffer = ByteBuffer.allocate(CryptoPrimitives.HEADER_LENGTH);

        headerBuffer.put(CryptoPrimitives.MAGIC);
        headerBuffer.putInt(WRITER_VERSION.getValue());
        headerBuffer.putInt(MIN_READER_VERSION.getValue());
        headerBuffer.put(iv);
        byte[] header = headerBuffer.array();

        logger.trace("Writing header [writerVersion={},minReaderVersion={}]...", WRITER_VERSION, MIN_READER_VERSION);

        out.write(header);
    }


}
