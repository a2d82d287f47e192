package obtator.jutils.ibgzenc;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto primitive static methods.
 *
 */
public final class CryptoPrimitives {
	/**
	 * Magic bytes, used as the file header.
	 */
	public static final byte[] MAGIC = {'I', 'B', 'G', 'Z', 'E', 'N', 'C', 0};

	/**
	 * Cipher provider.
	 */
	public static final String PROVIDER = "SunJCE";
	/**
	 * Cipher transformation.
	 */
	public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/**
	 * MAC algorithm.
	 */
	public static final String MAC_ALGORITHM = "HmacSHA256";
	/**
	 * Key algorithm.
	 */
	public static final String KEY_ALGORITHM = "AES";
	/**
	 * Key length.
	 */
	public static final int KEY_LENGTH = 128 / 8;
	/**
	 * IV length.
	 */
	public static final int IV_LENGTH = KEY_LENGTH;
	/**
	 * Total header length.
	 */

	public static final int HEADER_LENGTH = MAGIC.length + 8 + IV_LENGTH;

	private CryptoPrimitives() {
	}

	/**
	 * Create cipher, initialized with the given opmode and key.
	 *
	 * @param opmode operation mode, e.g. {@link Cipher#ENCRYPT_MODE}
	 * @param key    key
	 * @return
	 * @throws GeneralSecurityException if thrown by {@link Cipher} methods
	 */
	public static Cipher createCipher(final int opmode, final byte[] key, final byte[] iv)
			throws GeneralSecurityException {
		// The provider is fixed, so getInstance throws NoSuchProviderException where SunJCE is not
		// installed.
		final Cipher result = Cipher.getInstance(CIPHER_TRANSFORMATION, PROVIDER);
		// The IV goes in through AES AlgorithmParameters; an IV that is not 16 bytes (IV_LENGTH)
		// is rejected here or at init.
		AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		params.init(ivSpec);
		// AES accepts 16, 24 or 32 byte keys; KEY_LENGTH is 16.
		final Key k = toSecretKey(key);
		result.init(opmode, k, params);

		return result;
	}

	/**
	 * Create MAC, initialized with the given key.
	 *
	 * @param key
	 * @return
	 * @throws GeneralSecurityException
	 */
	public static Mac createMac(final byte[] key) throws GeneralSecurityException {
		final Mac result = Mac.getInstance(MAC_ALGORITHM, PROVIDER);
		// The MAC key is wrapped with the same AES algorithm name as the cipher key.
		result.init(toSecretKey(key));

		return result;
	}

	/**
	 * SecretKeySpec throws IllegalArgumentException for a null or empty key.
	 */
	private static Key toSecretKey(final byte[] key) {
		final Key result = new SecretKeySpec(key, KEY_ALGORITHM);

		return result;
	}
}
