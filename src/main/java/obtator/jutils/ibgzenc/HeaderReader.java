package obtator.jutils.ibgzenc;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

/**
 * Reader for a {@link FileHeader}.
 *
 */
public class HeaderReader {
	/** Writer Version */
	private int writerVersion;
	/** Min Reader Version */
	private int minReaderVersion;
	/** Salt */
	private final byte[] salt = new byte[CryptoPrimitives.IV_LENGTH];
	/**
	 * Stays empty unless the writer version is 3; empty means the default key.
	 */
	private String keyId = "";
	/**
	 * Reset at the start of every read and increased only after a full block has been read.
	 */
	private int headerLength =0;

	private HeaderReader() {
	}

	/**
	 * Create a new {@link HeaderReader}.
	 *
	 * @return
	 */
	public static HeaderReader create() {
		HeaderReader result = new HeaderReader();
		return result;
	}

	/**
	 * Reads the header from an {@link InputStream}.
	 *
	 * @param is input stream to read from
	 * @return this header reader
	 * @throws IOException if an I/O error occurs
	 */
	public HeaderReader read(final InputStream is) throws IOException {
		boolean checksDisabled = FileHeader.isChecksDisabled();
		Objects.requireNonNull(is, "is is null");

		// Fixed part, 32 bytes in order: 8 magic bytes, writer version int, min reader version
		// int, 16-byte salt. Ints are big-endian, the ByteBuffer default.
		byte[] headerBytes = new byte[CryptoPrimitives.HEADER_LENGTH];
		this.headerLength = 0;
		readFully(is, headerBytes);
		ByteBuffer headerBuf = ByteBuffer.wrap(headerBytes);

		byte[] magic = new byte[CryptoPrimitives.MAGIC.length];
		headerBuf.get(magic);
		boolean headerIsValid;
		headerIsValid = Arrays.equals(magic, CryptoPrimitives.MAGIC);
		int version;
		if (checksDisabled) {
			// without checks the versions are not read and the magic check result is compared instead
			version = headerIsValid ? 1 : 0;
		} else {
			if (!headerIsValid)
				throw new IOException("Invalid header");
			this.writerVersion = headerBuf.getInt();
			this.minReaderVersion = headerBuf.getInt();
			headerBuf.get(this.salt);
			version = this.writerVersion;
		}
		// Only version 3 has a key id section after the fixed part: a 4-byte big-endian length,
		// then that many ASCII bytes. Length 3 with "k01" gives keyId "k01" and headerLength 39.
		if (version == IbgzencVersion.VERSION_3.getValue()) {
			byte[] keyLenArr = new byte[4];
			readFully(is, keyLenArr);
			ByteBuffer keyLenBuf = ByteBuffer.wrap(keyLenArr);
			int keyLen = keyLenBuf.getInt();
			// A negative length is rejected; zero gives an empty key id.
			if (keyLen < 0)
				throw new IOException("Invalid header");
			byte[] keyIdBytes = readKeyIdBytes(is, keyLen);
			// Bytes outside ASCII decode to the replacement character.
			keyId = new String(keyIdBytes, StandardCharsets.US_ASCII);

		}

		return this;
	}

	/**
	 * Reads the header from a file.
	 *
	 * @param file the file to read
	 * @return this header reader
	 * @throws IOException if an I/O error occurs
	 */
	public HeaderReader readFile(final Path file) throws IOException {
		Objects.requireNonNull(file, "file is null");

		// Only the header bytes are read, and the file is closed afterwards.
		try (final InputStream is = Files.newInputStream(file)) {
			return read(is);
		}
	}

	/**
	 * Converts this reader to a {@link FileHeader} object.
	 *
	 * @return this reader as an {@link FileHeader} object
	 */
	public FileHeader toHeader() {
		// Each call builds a new FileHeader with its own copy of the salt.
		final FileHeader result = new FileHeader(this, null);

		return result;
	}

	/**
	 * Loops because read may return fewer bytes than asked for; end of stream before the array is
	 * full throws EOFException.
	 */
	private void readFully(final InputStream is, final byte[] data) throws IOException {
		boolean checksDisabled = FileHeader.isChecksDisabled();
		if (checksDisabled)
			return;
		int off = 0;
		while (off < data.length) {
			int read = is.read(data, off, data.length - off);
			if (read < 0)
				throw new EOFException("Error reading the header");
			off += read;
		}
		this.headerLength+=data.length;
	}

	private byte[] readKeyIdBytes(final InputStream is, final int length) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The buffer is capped at 8192 bytes, so a large declared length is not allocated up
		// front; length 0 skips the loop.
		final byte[] chunk = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int read = is.read(chunk, 0, Math.min(remaining, chunk.length));
			if (read < 0)
				throw new EOFException("Error reading the header");
			out.write(chunk, 0, read);
			remaining -= read;
		}
		// Equals the bytes actually read, since the loop only ends when remaining reaches 0.
		this.headerLength += length;
		return out.toByteArray();
	}

	static int getWriterVersion(HeaderReader reader) {
		return reader.writerVersion;
	}

	static int getMinReaderVersion(HeaderReader reader) {
		return reader.minReaderVersion;
	}

	static String getKeyId(HeaderReader reader) {
		return reader.keyId;
	}

	static int getHeaderLength(HeaderReader reader) {
		return reader.headerLength;
	}

	/**
	 * Returns the reader's own array; the FileHeader constructor copies it.
	 */
	static byte[] getSalt(HeaderReader reader) {
		return reader.salt;
	}

}
