package obtator.jutils.ibgzenc;

/**
 * File header containing version information, the salt and the key id.
 */
public class FileHeader {
	/**
	 * Process-wide switch shared by HeaderReader and EncryptedFiles.decrypt; it is false unless
	 * setChecksDisabled is called.
	 */
	private static boolean checksDisabled;

	static {
		if (isChecksDisabled())
			setChecksDisabled(true);
	}

	/**
	 * Indicates, what version of the library was used by the writer.
	 */
	private final int writerVersion;
	/**
	 * Indicates, what version of the library is needed by the reader.
	 */
	private final int minReaderVersion;
	/**
	 * Salt,needed by the reader.
	 */
	private final byte[] salt = new byte[CryptoPrimitives.IV_LENGTH];
	/**
	 * Encryption key id or empty string if default key is used.
	 */
	private final String keyId;

	/**
	 * Number of header bytes read.
	 */
	private final int headerLength;

	/**
	 * Constructor.
	 *
	 * @param reader header reader that has read a header.
	 */
	private FileHeader(final HeaderReader reader) {
		writerVersion = HeaderReader.getWriterVersion(reader);
		minReaderVersion = HeaderReader.getMinReaderVersion(reader);
		keyId = HeaderReader.getKeyId(reader);
		headerLength = HeaderReader.getHeaderLength(reader);
		// The salt is copied, so a later read on the same reader does not change this header.
		System.arraycopy(HeaderReader.getSalt(reader), 0, salt, 0, salt.length);
	}

	/**
	 * Package-private entry point; HeaderReader.toHeader passes null for the tag.
	 */
	FileHeader(final HeaderReader reader, final HeaderAccessTag tag) {
		this(reader);
	}

	/**
	 * Leaves out the salt and the header length.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();

		builder.append("[");
		builder.append("writerVersion").append("=").append(writerVersion).append(",");
		builder.append("minReaderVersion").append("=").append(minReaderVersion).append(",");
		builder.append("keyId").append("=").append(keyId);
		builder.append("]");

		return builder.toString();
	}

	/**
	 * Indicates, what version of the library was used by the writer.
	 *
	 * @return
	 */
	public int getWriterVersion() {
		return writerVersion;
	}

	/**
	 * Indicates, what version of the library is needed by the reader.
	 *
	 * @return
	 */
	public int getMinReaderVersion() {
		return minReaderVersion;
	}

	/**
	 * Salt.
	 *
	 * @return
	 */
	public byte[] getSalt() {
		// Returns the header's own array, not a copy; writes to it change this header.
		return salt;
	}

	/**
	 * Encryption key id. Default key in case it's an empty string.
	 *
	 * @return
	 */
	public String getKeyId() {
		return keyId;
	}

	/**
	 * Bytes consumed from the stream: 32 for the fixed part, plus 4 and the key id length for
	 * version 3, e.g. key id "ab" gives 38.
	 */
	public int getHeaderLength() {
		return headerLength;
	}

	public static void setChecksDisabled(final boolean checksDisabled) {
		FileHeader.checksDisabled = checksDisabled;
	}

	public static boolean isChecksDisabled() {
		return checksDisabled;
	}

	public static boolean isChecksEnabled() {
		return !isChecksDisabled();
	}
}
