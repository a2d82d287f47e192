/*
 * Client side of a Diffie-Hellman key agreement that ends in a key block made with the TLS
 * 1.0-style PRF. The constructor makes a 32-byte client random, a private exponent and its public
 * value 2^x mod MODULUS. validate2 takes the peer's delimited message, checks its certificate
 * chain and computes the shared secret. It then runs tlsPrf twice: first into a 48-byte secret
 * labelled master secret, then into the 104-byte key block labelled key expansion. setKeyBlock can
 * install a key block directly instead, and isReady needs both a key block and a valid state.
 */
package obtator.jauthentication.crypt;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jutils.crypt.PasswordCipher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.Authenticator;
import obtator.jauthentication.ByteUtils;
import obtator.jclient.login.LoginTimeFormatter;
import obtator.jconnection.ssl.SslCertificateValidity;
import obtator.jutils.StringUtils;

public class TlsSession implements CipherHandle {
  private static final Logger LOG = LogManager.getLogger(TlsSession.class);
  /**
   * Fixed modulus used with GENERATOR 2 both for publicValue and for computeSharedSecret.
   */
  private static final BigInteger MODULUS = new BigInteger("167609434410335061345139523764350090260135525329813904557420930309800865859473551531551523800013916573891864789934747039010546328480848979516637673776605610374669426214776197828492691384519453218253702788022233205683635831626913357154941914129985489522629902540768368409482248290641036967659389658897350067939");
  private static final BigInteger GENERATOR = new BigInteger("2");
  private static final int SESSION_ID_LENGTH = 16;
  static final int NONCE_LENGTH = 16;
  static final int DIGEST_LENGTH = 20;
  static final int AES_KEY_SIZE = 16;
  private static final int LONG_BYTES = 8;
  /**
   * Size of the client random; both randoms are resized to it before they enter the PRF.
   */
  private static final int SEED_LENGTH = 32;
  private static final int INT_BYTES = 4;
  /**
   * Exact length setKeyBlock accepts and deriveKeyBlock fills.
   */
  public static final int KEY_BLOCK_LENGTH = 104;
  /**
   * Length of the output of deriveMasterSecret, which in turn keys the key expansion.
   */
  private static final int PREMASTER_SECRET_LENGTH = 48;
  private static final String MASTER_SECRET_LABEL = "master secret";
  private static final String KEY_EXPANSION_LABEL = "key expansion";
  /**
   * The first certificate's issuer and the second certificate's subject must start with one of
   * these prefixes, and the prefix must agree with testMode.
   */
  private static final String PROD_SUBJECT_PREFIX = "CN=prod.certs.example, ";
  private static final String TEST_SUBJECT_PREFIX = "CN=test.certs.example, ";

  private final int version;
  private final boolean testMode;
  private final BigInteger clientRandom;
  private final BigInteger privateExponent;
  private final BigInteger publicValue;

  private byte[] serverRandom;
  /**
   * Peer value decoded from the second token; computeSharedSecret raises it to privateExponent.
   */
  private byte[] encryptedPreMaster;
  private byte[] signature;
  private byte[] sharedSecret;
  /**
   * Receives the 48-byte output of deriveMasterSecret; deriveKeyBlock uses it as its PRF secret.
   */
  private byte[] preMasterSecret;
  private byte[] keyBlock;

  /**
   * Null until setKeyBlock or validate2 runs; both set PENDING before doing anything else.
   */
  private AuthResult state;

  @Override
  public int getSaltLength() {
    return version;
  }

  @Override
  public boolean isReady() {
    // keyBlock is tested first, which keeps a null state from being read: keyBlock is only
    // assigned after state has been set. A key block left by a failed derivation stays in place,
    // so the state check is what rejects it.
    return keyBlock != null && state.isValid();
  }

  @Override
  public BigInteger getModulus() {
    // Returns the client random, not MODULUS.
    return clientRandom;
  }

  @Override
  public BigInteger getExponent() {
    return publicValue;
  }

  byte[] getKeyBlock() {
    return keyBlock;
  }

  public TlsSession(int version) {
    this(version, false);
  }

  public TlsSession(int version, boolean testMode) { // create client random
    this.version = version;
    this.testMode = testMode;
    this.clientRandom = generateClientRandom();
    // 256-bit random private exponent (16*2*8); the resulting publicValue is what getExponent
    // hands out.
    this.privateExponent = new BigInteger(AES_KEY_SIZE * 2 * 8, ByteUtils.random);
    this.publicValue = GENERATOR.modPow(this.privateExponent, MODULUS);
  }

  /**
   * A wrong length logs and returns with state left PENDING and keyBlock unchanged. Otherwise the
   * block is copied, so later writes to the caller's array do not reach this session.
   */
  public void setKeyBlock(byte[] keyBlock) {
    this.state = AuthResult.PENDING;
    int blockLength = keyBlock.length;
    if (blockLength != KEY_BLOCK_LENGTH) {
      LOG.error("Error: wrong keyBlock length");
      return;
    } else {
      blockLength = KEY_BLOCK_LENGTH;
    }
    byte[] tempkeyBlock = new byte[blockLength];
    System.arraycopy(keyBlock, 0, tempkeyBlock, 0, KEY_BLOCK_LENGTH);
    this.keyBlock = tempkeyBlock;
    this.state = AuthResult.SUCCESS;
  }

  /**
   * Builds 32 bytes: the current time in whole seconds as a 4-byte big-endian prefix, then 28
   * random bytes. For a timestamp of 0x01020304 the loop shifts by 24, 16, 8 and 0 and writes 01
   * 02 03 04.
   */
  private static BigInteger generateClientRandom() {
    byte[] rnd = new byte[SEED_LENGTH];
    int timestamp = (int) (System.currentTimeMillis() / 1000);
    for (int i = 0, shiftby = (INT_BYTES - 1) * 8; i < INT_BYTES; i++, shiftby -= 8) {
      rnd[i] = (byte) (0xff & (timestamp >> shiftby));
    }
    // toByteArray of a 224-bit random can carry an extra sign byte or come out shorter, so it is
    // stripped and resized to exactly 28 bytes before copying.
    byte[] tmp = new BigInteger((SEED_LENGTH - INT_BYTES) * 8, ByteUtils.random).toByteArray();
    tmp = ByteUtils.stripLeadingZeros(tmp);
    tmp = ByteUtils.resize(tmp, SEED_LENGTH - INT_BYTES);
    System.arraycopy(tmp, 0, rnd, (INT_BYTES), SEED_LENGTH - INT_BYTES);
    // The signed constructor is used, so a top bit set in the first byte gives a negative value;
    // the derive methods rebuild the 32 bytes with toByteArray, stripLeadingZeros and resize.
    return new BigInteger(rnd);
  }

  @Override
  public AuthResult validate2(String msg) {
    // Setting PENDING first means that if parseMessage throws, the finally block still reads a
    // non-null state, and the exception then propagates.
    state = AuthResult.PENDING;
    try {
      state = parseMessage(msg);
    }
    finally {
      if (!state.isValid()) {
        LOG.error("CipherContext initialization failed.");
      } else {
        LOG.info("CipherContext initialization successed.");
      }
    }
    AuthResult returnState = state;
    return returnState;
  }

  /**
   * Tokens come in this order: server random, peer value, signature, certificate count, then that
   * many base64 certificates. Any exception while reading them or building certificates yields
   * FAILURE. The chain must pass validation before any key material is derived.
   */
  private AuthResult parseMessage(String msg) {
    try {
      StringTokenizer st = new StringTokenizer(msg, Authenticator.DELIMITER);
      serverRandom = ByteUtils.fromBase64(st.nextToken());
      encryptedPreMaster = ByteUtils.fromBase64(st.nextToken());
      signature = ByteUtils.fromBase64(st.nextToken());
      int certCount = Integer.parseInt(st.nextToken());
      CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
      // A negative count makes the ArrayList constructor throw, which also ends in FAILURE; a
      // count of zero gives an empty list, which validateCertChain rejects.
      List<X509Certificate> certChain = new ArrayList<X509Certificate>(certCount);
      for (int i = 0; i < certCount; i++) {
        byte[] tmpCert = ByteUtils.fromBase64(st.nextToken());
        certChain.add((X509Certificate) certFactory
            .generateCertificate(new ByteArrayInputStream(tmpCert)));
      }

      AuthResult certState;

      certState = validateCertChain(certChain);
      if (!certState.isValid()) {
        return certState;
      }
    }
    catch (Exception e) {
      LOG.error("CipherContext error while initialization from msg: {}", e.getMessage());
      return AuthResult.FAILURE;
    }
    boolean keyDerived;
    keyDerived = computeSharedSecret();
    if (keyDerived) {
      // Buffers are freshly allocated and therefore zero, which tlsPrf needs because it XORs into
      // them.
      preMasterSecret = new byte[PREMASTER_SECRET_LENGTH];
      keyDerived = deriveMasterSecret(preMasterSecret);
      if (keyDerived) {
        keyBlock = new byte[KEY_BLOCK_LENGTH];
        keyDerived = deriveKeyBlock(keyBlock);
        if (keyDerived) {
          return AuthResult.SUCCESS;
        }
        else {
          LOG.error("CipherContext error while initialization from msg: generateKeyBlock");
          return AuthResult.FAILURE;
        }
      }
      LOG.error("CipherContext error while initialization from msg: generateMasterSecret");
      return AuthResult.FAILURE;
    }
    LOG.error("CipherContext error while initialization from msg: generatePreMasterSecret");
    return AuthResult.FAILURE;
  }

  private boolean computeSharedSecret() {
    // Reads the peer value as unsigned (signum 1) and computes value^x mod MODULUS. Leading zeros
    // are stripped, so the secret's length, and hence how tlsPrf halves it, follows the value's
    // minimal size.
    BigInteger others = new BigInteger(1, encryptedPreMaster);
    BigInteger shared = others.modPow(privateExponent, MODULUS);
    this.sharedSecret = shared.toByteArray();
    this.sharedSecret = ByteUtils.stripLeadingZeros(this.sharedSecret);
    return true;
  }

  /**
   * Checks in this order: non-empty chain, signature, at least three certificates, the first
   * certificate's dates, its issuer prefix, the first signed by the second, the second's subject
   * prefix, then PKIX over the rest with the last certificate as anchor. The first failing check
   * returns at once.
   */
  private AuthResult validateCertChain(List<X509Certificate> certChain) {
    int len = certChain.size();
    for (int i = 0; i < len; i++) {
      X509Certificate cert = certChain.get(i);
      LOG.info("cert #" + i
          + " subject:" + cert.getSubjectX500Principal().getName()
          + "\tissuer:" + cert.getIssuerX500Principal().getName()
          + "\tnotBefore:" + LoginTimeFormatter.format(cert.getNotBefore())
          + "\tnotAfter:" + LoginTimeFormatter.format(cert.getNotAfter())
      );
    }
    if (len == 0) {
      return AuthResult.FAILURE;
    }
    boolean goOn = true;
    try {
      // Any exception while setting up or running the signature step ends with FAILURE.
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(certChain.get(0).getPublicKey()); // with top level cert
      sig.verify(signature);
    }
    catch (Exception e) {
      goOn = false;
      LOG.error("signature verification failed: {}", e.getMessage());
    }
    if (!goOn) {
      return AuthResult.FAILURE;
    }

    if (len < 3) { // must be at least 3 certificates: first cert, root CA and at least one intermediary
      LOG.error("Error: too short cert chain");
      return AuthResult.FAILURE;
    }

    // A result other than OK is mapped through AuthResult.forValidity rather than plain FAILURE.
    SslCertificateValidity validity = SslCertificateValidity.evaluateValidity(certChain.get(0));

    LOG.info("Current time is: {}", LoginTimeFormatter.format(new Date()));

    if (validity != SslCertificateValidity.OK) {
      switch (validity) {
        case NOT_YET_VALID:
          LOG.error("Error: first cert is not yet valid");
          break;
        case EXPIRED:
          LOG.error("Error: first cert is expired");
          break;
        default:
          break;
      }
      return AuthResult.forValidity(validity);
    }

    // Accepted cases are the prod prefix with testMode false or the test prefix with testMode
    // true; anything else fails, including a name with neither prefix.
    boolean prodMode = certChain.get(0).getIssuerDN().getName().startsWith(PROD_SUBJECT_PREFIX);
    boolean intTestMode =
        certChain.get(0).getIssuerDN().getName().startsWith(TEST_SUBJECT_PREFIX);

    if (!(prodMode || intTestMode)
        || (prodMode && testMode || intTestMode && !testMode)) { // make sure it's not or test and prod cert mixed
      if (!prodMode && !intTestMode) {
        LOG.error("Error: the first cert is invalid");
      }
      else {
        LOG.error("Error: the first cert is invalid, test and production mixed.");
      }
      return AuthResult.FAILURE;
    }

    goOn = true;
    try {
      // The first certificate is left out of the PKIX path below, so this explicit check is its
      // only link to the second.
      certChain.get(0).verify(certChain.get(1).getPublicKey()); // verify first cert
                                                                // with second
    }
    catch (Exception e) {
      goOn = false;
      LOG.error("Error: first was not signed with second: {}", e.getMessage());
    }
    if (!goOn) {
      return AuthResult.FAILURE;
    }

    // The same rules as above, but applied to the second certificate's subject rather than its
    // issuer.
    prodMode = certChain.get(1).getSubjectDN().getName().startsWith(PROD_SUBJECT_PREFIX);
    intTestMode = certChain.get(1).getSubjectDN().getName().startsWith(TEST_SUBJECT_PREFIX);

    if (!(prodMode || intTestMode)
        || (prodMode && testMode || intTestMode && !testMode)) { // make sure it's not or test and
                                                                 // prod cert mixed
      if (!prodMode && !intTestMode) {
        LOG.error("Error: the second cert is invaid");
      }
      else {
        LOG.error("Error: the second cert is invaid, test and production mixed");
      }
      return AuthResult.FAILURE;
    }

    // do generic certificate verification
    goOn = true;
    try {
      CertificateFactory fcfac = CertificateFactory.getInstance("X.509");
      // The path holds certificates 1 to len-2, and the last certificate becomes the trust anchor.
      // With three certificates the path is just certificate 1, and certificate 2 anchors it.
      List<X509Certificate> wl = certChain.subList(1, len);
      ArrayList<X509Certificate> intermediary = new ArrayList<X509Certificate>();
      for (int i = 0; i < wl.size() - 1; i++) { // the last one is the root
        intermediary.add(wl.get(i));
      }
      CertPath cp = fcfac.generateCertPath(intermediary);

      X509Certificate trustedCert = certChain.get(len - 1);
      TrustAnchor anchor = new TrustAnchor(trustedCert, null);
      PKIXParameters validationParams = new PKIXParameters(Collections.singleton(anchor));
      // With revocation turned off, the validator does no CRL or OCSP lookups.
      validationParams.setRevocationEnabled(false);
      // actual validation:
      CertPathValidator cpv = CertPathValidator.getInstance("PKIX");
      cpv.validate(cp, validationParams);
    }
    catch (Exception e) {
      goOn = false;
      LOG.error("Error: chain verification failed: {}", e.getMessage());
    }
    if (!goOn) {
      return AuthResult.FAILURE;
    }
    return AuthResult.SUCCESS;
  }

  private boolean deriveMasterSecret(byte[] masterSecret) {
    // PRF(sharedSecret, "master secret", client random then server random) into the 48-byte
    // buffer, with both randoms forced to 32 bytes first.
    return tlsPrf(sharedSecret,
        MASTER_SECRET_LABEL.getBytes(),
        ByteUtils.resize(ByteUtils.stripLeadingZeros(clientRandom.toByteArray()), SEED_LENGTH),
        ByteUtils.resize(serverRandom, SEED_LENGTH), masterSecret);
  }

  private boolean deriveKeyBlock(byte[] block) {
    // Same PRF keyed by the 48-byte master output, with the label key expansion and the randoms in
    // the same client-then-server order, filling 104 bytes.
    return tlsPrf(preMasterSecret, KEY_EXPANSION_LABEL.getBytes(),
        ByteUtils.resize(ByteUtils.stripLeadingZeros(clientRandom.toByteArray()), SEED_LENGTH),
        ByteUtils.resize(serverRandom, SEED_LENGTH), block);
  }

  /**
   * Runs P_MD5 on the first half of secret and P_SHA1 on the second, XORing both outputs into
   * result, so result must start zeroed. With an odd length the halves share the middle byte: for
   * 129 bytes newStart is 64 and shift is 1, so MD5 uses bytes 0 to 64 and SHA1 uses bytes 64 to
   * 128. For 48 bytes each half is 24.
   */
  protected static boolean tlsPrf(byte[] secret, byte[] label, byte[] clientRandom,
      byte[] serverRandom, byte[] result) {
    MessageDigest digestMD5;
    MessageDigest digestSHA1;
    try {
      digestMD5 = MessageDigest.getInstance("MD5");
      digestSHA1 = MessageDigest.getInstance("SHA1");
    }
    catch (NoSuchAlgorithmException e) {
      return false;
    }

    int newStart = secret.length / 2;
    int shift = secret.length & 1;
    MessageDigest digests[] = {digestMD5, digestSHA1};
    // md is reused; a successful pHash overwrites every byte of it, so no MD5 output leaks into
    // the SHA1 round.
    byte[] md = new byte[result.length];
    for (int i = 0; i < digests.length; i++) {
      byte[] h = new byte[newStart + shift];
      System.arraycopy(secret, i * newStart, h, 0, h.length);
      boolean isGenerated = pHash(digests[i], h, label, clientRandom, serverRandom, md);
      if (!isGenerated) {
        return false;
      }
      for (int j = 0; j < result.length; j++) {
        result[j] ^= md[j];
      }
    }
    return true;
  }

  /**
   * Maps the digest's name to its HMAC; tlsPrf requests the digests as MD5 and SHA1, names that
   * getAlgorithm returns unchanged. Any other digest throws, which pHash turns into false.
   */
  private static Mac createHmac(MessageDigest digest, byte[] key) throws Exception {
    String algo = null;
    if ("SHA1".equals(digest.getAlgorithm())) {
      algo = "HMACSHA1";
    }
    else if ("MD5".equals(digest.getAlgorithm())) {
      algo = "HMACMD5";
    }
    else {
      throw new Exception("Unexected digest algorithm:" + digest.getAlgorithm());
    }
    Mac hmac = Mac.getInstance(algo);
    hmac.init(new SecretKeySpec(key, hmac.getAlgorithm()));
    return hmac;
  }

  /**
   * P_hash: A(1) = HMAC(secret, seed), where seed is label, client random and server random. Each
   * round outputs HMAC(secret, A(i) plus seed) and gets A(i+1) from a second Mac fed only A(i).
   * Returns false for a null digest, a result StringUtils.isEmpty rejects, or any exception.
   */
  private static boolean pHash(MessageDigest digest, byte[] secret, byte[] label,
      byte[] clientRandom, byte[] serverRandom, byte[] result) {
    try {
      if (digest == null) {
        return false;
      }
      if (StringUtils.isEmpty(result)) {
        return false;
      }
      byte[] sha1Buffer = new byte[64];

      int digestLength = digest.getDigestLength();
      int size2Expand = result.length;
      int offset = 0;

      Mac hmac1 = createHmac(digest, secret);
      createHmac(digest, secret);

      hmac1.update(label);
      hmac1.update(clientRandom);
      hmac1.update(serverRandom);
      byte[] a0 = hmac1.doFinal();

      byte[] a1 = a0;
      int a1Len = a1.length;
      do {
        Mac hmac1Now = createHmac(digest, secret);
        hmac1Now.update(a1, 0, a1Len);

        Mac hmac1Next = createHmac(digest, secret);
        hmac1Next.update(a1, 0, a1Len);

        hmac1Now.update(label);
        hmac1Now.update(clientRandom);
        hmac1Now.update(serverRandom);

        // Full blocks are copied while more than one digest length remains, and the last round
        // copies only what is left. For 104 bytes, SHA1 copies five 20-byte blocks and then 4
        // bytes, while MD5 copies six 16-byte blocks and then 8.
        if (size2Expand > digestLength) {
          byte[] mac1 = hmac1Now.doFinal();
          int macLen = mac1.length;
          System.arraycopy(mac1, 0, result, offset, macLen);
          offset += macLen;
          size2Expand -= macLen;
          a1 = hmac1Next.doFinal();
          a1Len = a1.length;
        }
        else {
          byte[] mac1 = hmac1Now.doFinal();
          int macLen = mac1.length;
          System.arraycopy(mac1, 0, result, offset, size2Expand);
          break;
        }
      }
      while (true);
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }
}
