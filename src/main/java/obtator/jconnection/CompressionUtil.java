/*
 * Builds outbound FIXCOMP frames from deflated bytes: data passes through a DeflaterOutputStream,
 * then a BufferedOutputStream, into a ByteArrayOutputStream, and each finishing call reads that
 * buffer back through getOutputBytes. getOutputBytes picks an encryption action from the codec's
 * finished flag, its isCompressed value and its cipher. composeBody then puts a FIXCOMP header for
 * that action in front of the deflated bytes, or builds an inline 95/96 frame instead. The
 * ENCRYPTION_NO_SSL action wraps the whole result with encryptBytes. The finished flag is shared
 * state: setting it to true before a build lets encryption be chosen outside test mode, and every
 * build sets it back to false.
 */
package obtator.jconnection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.iserver.IServerLocator;
import obtator.jauthentication.crypt.StringCipher;
import obtator.jfix.FixMessage;
import obtator.jutils.StringUtils;

public class CompressionUtil implements CompressionCodec {
   private static final Logger log = LogManager.getLogger(CompressionUtil.class);
   /**
    * Base header that stops at the 9= body-length tag. getName returns it, so it is the headerBase
    * of every frame built here, and composeHeader adds the length and SOH only when live.
    */
   private static final String plainHeader = "8=FIXCOMP" + FixMessage.SOH + 9 + "=";
   private static final String sslHeader;
   private static final String noSslHeader;
   /**
    * Returned by isCompressed. Outside test mode, a true value makes selectEncryptionAction choose
    * ENCRYPTION_USE_SSL once the finished flag is set.
    */
   private final boolean encrypted;
   private final StringCipher cipher;
   /**
    * The deflater writes into bufferedOut, which writes into byteBuffer. buildOutput reads
    * byteBuffer, so bufferedOut must be flushed or closed first or the frame loses its tail.
    */
   private ByteArrayOutputStream byteBuffer;
   private BufferedOutputStream bufferedOut;
   private DeflaterOutputStream deflater;
   /**
    * Counts uncompressed input bytes. finishOutput and finishAndRestart reset it to zero; compress
    * only adds to it.
    */
   private int bytesQueued;
   /**
    * Read by selectEncryptionAction through the synchronized accessors and cleared by buildOutput
    * after each frame.
    */
   private boolean ready;
   /**
    * Passed to composeBody as useEncryption; on the inline 95/96 path it forces an 8098=1 field
    * whatever the action.
    */
   private boolean encryptionEnabled;
   private boolean sslEnabled;

   public int getBytesQueued() {
      return this.bytesQueued;
   }

   @Override
   public synchronized boolean isFinished() {
      return this.ready;
   }

   @Override
   public boolean isCompressed() {
      return this.encrypted;
   }

   @Override
   public StringCipher getCipher() {
      return this.cipher;
   }

   @Override
   public String getName() {
      return plainHeader;
   }

   @Override
   public synchronized void setFinished(boolean ready) {
      this.ready = ready;
   }

   public CompressionUtil() {
      this(false, false, (StringCipher)null);
   }

   /**
    * Sets encryptionEnabled with a null cipher, so ENCRYPTION_NO_SSL is never selected, yet an
    * inline frame still carries 8098=1.
    */
   public CompressionUtil(boolean encryptionForTestMode) {
      this(false, true, false, (StringCipher)null);
   }

   public CompressionUtil(boolean encrypted, boolean sslEnabled, StringCipher cipher) {
      this(encrypted, false, sslEnabled, cipher);
   }

   public CompressionUtil(boolean encrypted, boolean encryptionEnabled, boolean sslEnabled, StringCipher cipher) {
      this.encrypted = encrypted;
      this.encryptionEnabled = encryptionEnabled;
      this.sslEnabled = sslEnabled;
      this.cipher = cipher;
      this.byteBuffer = new ByteArrayOutputStream();
      this.bufferedOut = new BufferedOutputStream(this.byteBuffer);
      this.deflater = new DeflaterOutputStream(this.bufferedOut);
   }

   @Override
   public byte[] compress(byte[] data) {
      try {
         this.deflater.write(data, 0, data.length);
         this.bytesQueued += data.length;
         // Closing finishes the deflate stream and closes bufferedOut, which pushes its bytes into
         // byteBuffer before buildOutput reads it.
         this.deflater.close();
      } catch (IOException e) {
         log.error("Error in data compression", e);
      }

      return this.buildOutput();
   }

   private static byte[] composeHeader(int length, Compression$EncryptionAction encryptAction, String headerBase) {
      String strLength = String.valueOf(length);
      boolean trace = ServerEndpoint.isLive();
      String encryptionBasedHeader = selectHeader(encryptAction, headerBase);
      // Logs only a header that is not the plainHeader instance itself, such as the 8098 variants.
      if (trace && encryptionBasedHeader != plainHeader) {
         log.info("In Compression.composeHeader(): sending encryptionBasedHeader: {}", FixMessage.escapeSoh(encryptionBasedHeader));
      }

      // When not live the header stays open at 9= with no length. When live, a length of 20 gives
      // 8=FIXCOMP and 9=20, each followed by SOH.
      if (trace) {
         encryptionBasedHeader = encryptionBasedHeader + strLength + FixMessage.SOH_STRING;
      }
      return encryptionBasedHeader.getBytes();
   }

   /**
    * Outside test mode an unfinished codec never encrypts, and a finished one uses
    * ENCRYPTION_USE_SSL if isCompressed is true. In test mode the finished flag alone selects
    * ENCRYPTION_USE_SSL. Otherwise a non-null cipher gives ENCRYPTION_NO_SSL. Example: outside
    * test mode, finished, isCompressed false, cipher set gives ENCRYPTION_NO_SSL.
    */
   private static Compression$EncryptionAction selectEncryptionAction(CompressionCodec compression) {
      boolean testMode = ServerEndpoint.isTestMode();
      if (!testMode && !compression.isFinished()) {
         return Compression$EncryptionAction.NO_ENCRYPTION;
      } else if (testMode ? compression.isFinished() : compression.isCompressed()) {
         return Compression$EncryptionAction.ENCRYPTION_USE_SSL;
      } else {
         return compression.getCipher() != null ? Compression$EncryptionAction.ENCRYPTION_NO_SSL : Compression$EncryptionAction.NO_ENCRYPTION;
      }
   }

   /**
    * ENCRYPTION_NO_SSL gets the header carrying 8098=1 and ENCRYPTION_USE_SSL the one carrying
    * 8098=0; NO_ENCRYPTION keeps the caller's base.
    */
   private static String selectHeader(Compression$EncryptionAction action, String headerBase) {
      switch(action) {
      case NO_ENCRYPTION:
         return headerBase;
      case ENCRYPTION_NO_SSL:
         return sslHeader;
      case ENCRYPTION_USE_SSL:
         return noSslHeader;
      default:
         return plainHeader;
      }
   }

   public void appendData(byte[] data) {
      try {
         // The deflater stays open so more data can follow. Deflated bytes may sit in the deflater
         // and bufferedOut until finishOutput or finishAndRestart.
         this.deflater.write(data, 0, data.length);
         this.bytesQueued += data.length;
      } catch (IOException e) {
         log.error("Error in data compression", e);
      }

   }

   public byte[] finishOutput() {
      byte[] dataFrame = null;

      try {
         // Closing flushes all pending output before buildOutput reads byteBuffer. Unlike
         // finishAndRestart, no new deflater is created afterwards.
         this.deflater.close();
         dataFrame = this.buildOutput();
         this.bufferedOut.close();
         this.byteBuffer.close();
         this.bytesQueued = 0;
      } catch (IOException e) {
         log.error("Error in data compression", e);
      }

      return dataFrame;
   }

   private byte[] buildOutput() {
      // useTestData is true here. When live with SSL requested but not ready, it selects the
      // inline path; when not live, it gives a header length of 1.
      byte[] result = getOutputBytes(this, this.byteBuffer, true, this.encryptionEnabled, this.sslEnabled);
      this.setFinished(false);
      return result;
   }

   static final byte[] getOutputBytes(CompressionCodec compression, ByteArrayOutputStream byteBuffer) {
      // All flags are false, so the inline 95/96 frame is never built through this overload.
      return getOutputBytes(compression, byteBuffer, false, false, false);
   }

   static final byte[] getOutputBytes(CompressionCodec compression, ByteArrayOutputStream byteBuffer, boolean useTestData, boolean useEncryption, boolean useSsl) {
      boolean trace = ServerEndpoint.isLive();
      Compression$EncryptionAction encryptAction = selectEncryptionAction(compression);
      byte[] payload = composeBody(byteBuffer, encryptAction, compression.getName(), useTestData, useEncryption, useSsl);
      if (trace && encryptAction == Compression$EncryptionAction.ENCRYPTION_NO_SSL) {
         log.info(String.format("In Compression.getOutputBytes(): encrypting message with 8098=1"));
      }

      // Only ENCRYPTION_NO_SSL wraps the complete frame, header included, inside an encrypted
      // FIX.4.1 message.
      if (encryptAction == Compression$EncryptionAction.ENCRYPTION_NO_SSL) {
         payload = encryptBytes(compression.getCipher(), payload);
      }

      return payload;
   }

   public static byte[] encryptBytes(StringCipher cipher, byte[] byteArray) {
      try {
         // Tag 90 holds the length of the encoded text and tag 91 the text. Tag 9 is the character
         // length of those two fields, and the checksum covers everything built before it. Any
         // failure is logged and rethrown unchecked, so no partial frame is returned.
         String encrypted = cipher.encodeBytes(byteArray);
         StringBuffer rawMessage = new StringBuffer();
         FixMessage.appendOptionalField(rawMessage, 90, String.valueOf(encrypted.length()));
         FixMessage.appendOptionalField(rawMessage, 91, encrypted);
         int bodyLength = rawMessage.length();
         StringBuffer frontWrapper = new StringBuffer();
         FixMessage.appendOptionalField(frontWrapper, 8, "FIX.4.1");
         FixMessage.appendOptionalField(frontWrapper, 9, String.valueOf(bodyLength));
         StringBuffer finalBuffer = new StringBuffer();
         finalBuffer.append(frontWrapper.toString());
         finalBuffer.append(rawMessage.toString());
         FixMessage.appendChecksum(finalBuffer, finalBuffer.toString());
         return finalBuffer.toString().getBytes();
      } catch (Exception e) {
         log.error("Error in getEncryptedBytes", e);
         throw new RuntimeException(e);
      }
   }

   private static byte[] composeBody(ByteArrayOutputStream byteBuffer, Compression$EncryptionAction encryptAction, String headerBase, boolean useTestData, boolean useEncryption, boolean useSsl) {
      boolean trace = ServerEndpoint.isLive();
      // Copies only what has already reached byteBuffer.
      byte[] compressedPayload = byteBuffer.toByteArray();
      int headerLength;
      if (!trace) {
         // headerLength only matters when live, because composeHeader drops it otherwise.
         headerLength = useTestData ? 1 : 0;
      } else if (useTestData && useSsl && !IServerLocator.getIServer().isSslReady()) {
         // the compressed bytes are carried inline as fields 95/96 of a plain FIXCOMP frame
         StringBuilder sb = new StringBuilder();
         sb.append(95);
         sb.append('=');
         sb.append(compressedPayload.length);
         sb.append(FixMessage.SOH_STRING);
         sb.append(96);
         sb.append('=');
         sb.append(FixMessage.fromBytes(compressedPayload));
         sb.append(FixMessage.SOH_STRING);
         // useEncryption takes priority and marks 8098=1. Otherwise the marker follows the action:
         // 1 for ENCRYPTION_NO_SSL, 0 for ENCRYPTION_USE_SSL, and none for NO_ENCRYPTION.
         if (useEncryption) {
            sb.append(8098);
            sb.append("=1");
            sb.append(FixMessage.SOH_STRING);
         } else if (Compression$EncryptionAction.ENCRYPTION_NO_SSL.equals(encryptAction) || Compression$EncryptionAction.ENCRYPTION_USE_SSL.equals(encryptAction)) {
            sb.append(8098);
            sb.append('=');
            sb.append(Compression$EncryptionAction.ENCRYPTION_NO_SSL.equals(encryptAction) ? 1 : 0);
            sb.append(FixMessage.SOH_STRING);
         }

         StringBuilder frame = new StringBuilder(plainHeader);
         frame.append(FixMessage.toBytes(sb.toString()).length);
         frame.append(FixMessage.SOH_STRING);
         frame.append(sb);
         return FixMessage.toBytes(frame.toString());
      } else {
         headerLength = compressedPayload.length;
      }

      // An empty headerBase gives no prefix when live or unencrypted; an encrypting action still
      // gets its 8098 header. Live example: 20 deflated bytes under NO_ENCRYPTION become 8=FIXCOMP
      // and 9=20, each followed by SOH, then the 20 bytes.
      byte[] prefix = (trace || encryptAction == Compression$EncryptionAction.NO_ENCRYPTION) && StringUtils.isEmpty(headerBase) ? new byte[0] : composeHeader(headerLength, encryptAction, headerBase);
      byte[] result = new byte[prefix.length + compressedPayload.length];
      System.arraycopy(prefix, 0, result, 0, prefix.length);
      System.arraycopy(compressedPayload, 0, result, prefix.length, compressedPayload.length);
      return result;
   }

   public byte[] finishAndRestart() {
      byte[] dataFrame = null;

      try {
         // finish completes the deflate stream without closing the lower streams, and the flush
         // moves the buffered bytes into byteBuffer before it is read.
         this.deflater.finish();
         this.bufferedOut.flush();
         dataFrame = this.buildOutput();
         // byteBuffer is reset only after buildOutput has copied it. A fresh deflater then reuses
         // the open bufferedOut, so later appendData calls start a new deflate stream.
         this.byteBuffer.reset();
         this.deflater = new DeflaterOutputStream(this.bufferedOut);
         this.bytesQueued = 0;
      } catch (IOException e) {
         log.error("Error in data compression", e);
      }

      return dataFrame;
   }

   static {
      // Both variants put tag 8098 before 9=.
      sslHeader = "8=FIXCOMP" + FixMessage.SOH + 8098 + "=" + 1 + FixMessage.SOH + 9 + "=";
      noSslHeader = "8=FIXCOMP" + FixMessage.SOH + 8098 + "=" + 0 + FixMessage.SOH + 9 + "=";
   }
}
