package obtator.jutils.ibgzenc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Objects;

/**
 * Utility class for encrypted files. Encrypted files have the "ibgzenc" extension, e.g "foobar.txt.ibgzenc".
 *
 */
public class EncryptedFiles {

	/**
	 * Includes the leading dot, so it can be appended to a file name as is.
	 */
	public static final String FILE_EXTENSION = ".ibgzenc";

	private EncryptedFiles() {

	}

	/**
	 * Encrypt an input stream. Note: the output is not buffered.
	 *
	 * @param in         input
	 * @param out        output
	 * @param defaultKey default encryption key
	 * @param keyId      encryption key id or empty string if default key is used.
	 * @throws IOException if an I/O error occurs
	 */
	public static void encrypt(final InputStream in, final OutputStream out, final byte[] defaultKey,
			final String keyId) throws IOException {
		Objects.requireNonNull(in, "in is null");
		Objects.requireNonNull(out, "out is null");
		Objects.requireNonNull(defaultKey, "key is null");
		Objects.requireNonNull(keyId, "keyId is null");

		// eout is closed by try-with-resources even when reading in throws; in itself is left
		// open.
		try (OutputStream eout = new ChunkedEncryptingOutputStream(out, defaultKey, keyId)) {
			// Copies one byte per call, so callers should pass a buffered input.
			for (int i = 0; (i = in.read()) != -1;) {
				eout.write(i);
			}
		}
	}

	/**
	 * Decrypt an input stream.
	 *
	 * @param in         input
	 * @param out        output
	 * @param defaultKey default encryption key
	 * @throws IOException if an I/O error occurs
	 */
	public static void decrypt(final InputStream in, final OutputStream out, final byte[] defaultKey) throws IOException {
		Objects.requireNonNull(in, "in is null");
		// The switch is read once, before the copy starts; changing it during the copy has no
		// effect here.
		boolean checksDisabled = FileHeader.isChecksDisabled();
		Objects.requireNonNull(out, "out is null");
		Objects.requireNonNull(defaultKey, "key is null");
		try (InputStream ein = new ChunkedInflatingInputStream(in, defaultKey)) {
			for (int i = 0; (i = ein.read()) != -1;) {
				out.write(i);
				if (checksDisabled)
					break;
			}
		}
	}

	/**
	 * Check if a file is an encrypted file. The file does not have to have a "ibgzenc" extension (see {@link #FILE_EXTENSION}).
	 *
	 * @param file the file to check.
	 * @return true if the file is and encrypted file, else false
	 */
	public static boolean isEncrypted(final Path file) {
		Objects.requireNonNull(file, "file is null");

		FileHeader header = null;

		try {
			// Any IOException, such as a short file or a wrong magic, makes the result false;
			// runtime exceptions still propagate.
			header = HeaderReader.create().readFile(file).toHeader();
		} catch (final IOException ex) {
			// nothing to do here, just say nothing
		}

		final boolean result = header != null;
		return result;
	}

}
