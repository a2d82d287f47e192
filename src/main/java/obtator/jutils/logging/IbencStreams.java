/*
 * Wraps byte streams so that data written is gzip-compressed and then AES/CBC-encrypted, and data
 * read is decrypted and then decompressed. encrypt writes 64 random bytes to the raw stream as
 * plain bytes, then returns a GZIP stream layered over a cipher stream. decrypt consumes exactly
 * those 64 bytes before layering a cipher stream and a GZIP stream over the rest. Both build their
 * cipher through createCipher with the same 16-byte key rule and the same fixed IV, so reading
 * back needs the key used for writing.
 */
package obtator.jutils.logging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jutils.crypt.CipherOpMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class IbencStreams
{
    /**
     * Written to only when createCipher fails to set up the cipher.
     */
    private static final Logger logger = LogManager.getLogger(IbencStreams.class);
    
    /**
     * The file extension for encrypted, compressed logs.
     */
    public static final String IBENC_EXTENSION = ".ibenc";
    
    /**
     * The ".gz"-qualified variant of {@link #IBENC_EXTENSION}.
     */
    public static final String GZ_IBENC_EXTENSION = ".gz" + IBENC_EXTENSION;
    
    /**
     * With PKCS5 padding, the ciphertext after the header is always padded up to a multiple of 16
     * bytes.
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    
    /**
     * Naming a provider makes getInstance fail with NoSuchProviderException if it is absent;
     * createCipher catches that.
     */
    private static final String PROVIDER_NAME = "SunJCE";
    
    private static final String KEY_ALGORITHM = "AES";
    
    /**
     * 128-bit (16 byte) AES key, AES-128.
     */
    public static final int KEY_LENGTH = 16;
    
    /**
     * Length of the random header, in bytes, prepended during encryption
     * and skipped during decryption.
     */
    private static final int HEADER_LENGTH = 64;
    
    /**
     * The buffer size used during (de)compression, in bytes.
     */
    public static final int BUFFER_SIZE = 16*1024;
    
    /**
     * Fixed initialization vector of the AES/CBC cipher.
     */
    private static final byte[] IV = {  1,  9,  2, 60,
                                       15, 45, 88, 22,
                                        4,  2, 70, 48,
                                        1,  1,  7,  1  };
    
    /**
     * The caller must close the returned stream. Closing finishes the gzip trailer and makes the
     * cipher stream emit its final padded block. Syncflush is true, so flush() pushes compressed
     * data into the cipher stream, though a partial 16-byte block stays buffered until close.
     */
    public static OutputStream encrypt(OutputStream os, byte[] key) throws InvalidKeyException, IOException
    {
        Objects.requireNonNull(os, "os is null");
        Objects.requireNonNull(key, "key is null");
        
        // The key is validated before anything is written, so a wrong-length key throws and leaves
        // os untouched.
        Cipher cipher = createCipher(CipherOpMode.ENCRYPT_MODE, key);
        
        SecureRandom rng = new SecureRandom();
        byte[] header = new byte[HEADER_LENGTH];
        rng.nextBytes(header);
        os.write(header);
        // The header goes straight to os, ahead of the cipher layer, so it is neither compressed
        // nor encrypted.
        os.flush();
        
        return new GZIPOutputStream(new CipherOutputStream(os, cipher), BUFFER_SIZE, true);
    }
    
    public static InputStream decrypt(InputStream is, byte[] key) throws InvalidKeyException, IOException
    {
        Objects.requireNonNull(is, "is is null");
        Objects.requireNonNull(key, "key is null");
        
        // Skip the random header.
        byte[] header = new byte[HEADER_LENGTH];
        int numRead = 0;
        int read;
        // read may return fewer bytes than asked, so this loops until the buffer is full or read
        // returns -1 or 0. For example, a 40-byte input ends with numRead 40 and fails the check
        // below.
        while ((read = is.read(header, numRead, header.length - numRead)) > 0)
            numRead += read;
        if (numRead != HEADER_LENGTH)
            throw new IOException("Invalid header length: " + numRead);
        
        Cipher cipher = createCipher(CipherOpMode.DECRYPT_MODE, key);
        // The GZIPInputStream constructor reads the gzip header at once, so decrypted bytes that
        // do not start with one raise an IOException here rather than on a later read.
        return new GZIPInputStream(new CipherInputStream(is, cipher), BUFFER_SIZE);
    }
    
    /**
     * Rejects any key that is not 16 bytes. If one of the caught setup exceptions occurs, it is
     * logged and null is returned.
     */
    private static Cipher createCipher(CipherOpMode mode, byte[] key) throws InvalidKeyException
    {
        if (key.length != KEY_LENGTH)
            throw new InvalidKeyException(String.format("Invalid key [length: %d, expected length: %d]",
                    key.length, KEY_LENGTH));
        
        Cipher cipher = null;
        try
        {
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION, PROVIDER_NAME);
            // The "AES" parameters carry the fixed IV into cipher.init, and encrypt and decrypt
            // both use that same IV.
            AlgorithmParameters params = AlgorithmParameters.getInstance(KEY_ALGORITHM);
            params.init(new IvParameterSpec(IV));
            cipher.init(mode.value(), new SecretKeySpec(key, KEY_ALGORITHM), params);
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException
                | InvalidParameterSpecException | InvalidAlgorithmParameterException | NoSuchProviderException wtf)
        {
            logger.catching(wtf);
        }
        return cipher;
    }
}
