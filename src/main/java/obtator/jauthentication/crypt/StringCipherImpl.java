package obtator.jauthentication.crypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher of one direction of an in-band secure session. The session's key block holds, as in
 * TLS, the client and server MAC secrets, then the client and server keys, then their IVs; the
 * client side encrypts with the client key, the decrypting side uses the server key. Cipher text
 * travels as Base64.
 */
public class StringCipherImpl implements StringCipher {
   private final CipherHandle session;
   private final boolean clientSide;

   public StringCipherImpl(CipherHandle session, boolean clientSide) {
      this.session = session;
      this.clientSide = clientSide;
   }

   @Override
   public boolean isEnabled() {
      return session instanceof TlsSession && session.isReady();
   }

   @Override
   public String encodeBytes(byte[] bytes) {
      try {
         return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(bytes));
      } catch (Exception e) {
         throw new IllegalStateException("Cannot encrypt", e);
      }
   }

   @Override
   public String encrypt(String input) {
      return encodeBytes(input.getBytes(StandardCharsets.ISO_8859_1));
   }

   @Override
   public byte[] decrypt(String ciphertext) throws Exception {
      return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(ciphertext.trim()));
   }

   private Cipher cipher(int mode) throws Exception {
      if (!isEnabled()) {
         throw new IllegalStateException("Secure session is not established");
      }
      byte[] block = ((TlsSession) session).getKeyBlock();
      int keys = 2 * TlsSession.DIGEST_LENGTH;
      int ivs = keys + 2 * TlsSession.AES_KEY_SIZE;
      int side = clientSide ? 0 : 1;
      byte[] key = Arrays.copyOfRange(block, keys + side * TlsSession.AES_KEY_SIZE, keys + (side + 1) * TlsSession.AES_KEY_SIZE);
      byte[] iv = Arrays.copyOfRange(block, ivs + side * TlsSession.NONCE_LENGTH, ivs + (side + 1) * TlsSession.NONCE_LENGTH);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
      return cipher;
   }
}
