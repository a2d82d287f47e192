/*
 * Wraps an existing Connection and shares its transport, name and read buffer. While encrypted
 * receiving is on and not paused, it decodes incoming frames itself; otherwise input handling goes
 * to the wrapped connection, and sendMessage always does. An NsMessageProcessor frames and decodes
 * the bytes, then hands them to a SecureMessageHandler built with the three Runnables. The ciphers
 * and protocol version start unset. Within this class only the static package-level setters assign
 * them.
 */
package obtator.jauthentication;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obtator.jauthentication.crypt.CipherFactory;
import obtator.jauthentication.crypt.CipherHandle;
import obtator.jauthentication.crypt.StringCipher;
import obtator.jclient.login.LoginContext;
import obtator.jconnection.Connection;
import obtator.jconnection.MessageBuffer;

public class EncryptedConnection extends Connection {

   public EncryptedConnection(final Connection connection, final MessageBuffer buffer, final Runnable authResult, final Runnable handlerAuthSuccess, final Runnable nsMessageHandler,
           final boolean fallBackToPlaintext) {
      // Reusing the wrapped connection's read buffer means both objects see the same incoming
      // bytes.
      super(connection.getTransport(), connection.getName(), buffer, connection.getReadBuffer());
      delegate = connection;
      codec = new NsMessageProcessor(fallBackToPlaintext);
      // Cipher state comes from the transport's session id, is fixed at construction and is never
      // replaced.
      cipherFactory = CipherFactory.createSession(getTransport().getSessionId(), true);
      listener = new SecureMessageHandler(this, authResult, handlerAuthSuccess, nsMessageHandler);
   }

   /**
    * Switches both directions at once; only receiving also has a separate static setter.
    */
   public void setEncryptionEnabled(final boolean enabled) {
      receiveEncrypted = enabled;
      sendEncrypted = enabled;
   }

   @Override
   public void processInput() {
      // Local decoding needs a user name, encrypted receiving on and not paused; any other case
      // delegates.
      final String userName = BaseMessage.getUserName();
      Connection target = delegate;
      if (userName != null) {
         if ((receiveEncrypted) && (!paused)) {
            final MessageBuffer vector = getReadBuffer();

            // At most one frame is handled per call, and only once the header and then the full
            // length read from it are buffered. If readLength reports 40 and 30 bytes are
            // buffered, nothing is consumed yet.
            if (vector.getSize() >= ActionTarget.HEADER_LENGTH) {
               final byte[] buffer = vector.getData();
               final int size = codec.readLength(buffer);

               if (vector.getSize() >= size) {
                  codec.processNSMessage(buffer, size, true, listener);
                  // Consuming after processing drops exactly that frame and leaves the following
                  // bytes for the next call.
                  vector.consume(size);
               }
            }
            // Returns even when no frame was complete, so the wrapped connection does not read
            // while local decoding is active.
            return;
         }
      }
      target.processInput();
   }

   /** Requests go out on the wrapped connection. */
   @Override
   public void sendMessage(final int id, final LoginContext context) throws IOException {
      delegate.sendMessage(id, context);
   }

   public StringCipher getInboundCipher() {
      return inboundCipher;
   }

   public StringCipher getOutboundCipher() {
      return outboundCipher;
   }

   public CipherHandle getCipherFactory() {
      return cipherFactory;
   }

   private static final Logger LOGGER = LogManager.getLogger(EncryptedConnection.class);

   private final Connection delegate;
   private final NsMessageProcessor codec;
   private final NsMessageHandler listener;
   /**
    * Both flags start true, so a new instance decodes input itself until told otherwise.
    */
   private boolean sendEncrypted = true;
   private boolean receiveEncrypted = true;
   /**
    * While true, processInput falls through to the wrapped connection even with encryption on.
    */
   private boolean paused;
   private StringCipher inboundCipher;
   private StringCipher outboundCipher;
   private final CipherHandle cipherFactory;
   /**
    * Stays -1 until setProtocolVersion runs; volatile so other threads see the new value.
    */
   private volatile int protocolVersion = -1;

   public boolean isReceiveEncrypted() {
      return receiveEncrypted;
   }

   public boolean isSendEncrypted() {
      return sendEncrypted;
   }

   public Connection getDelegate() {
      return delegate;
   }

   public int getProtocolVersion() {
      return protocolVersion;
   }

   /**
    * @return the LOGGER
    */
   static Logger getLogger() {
      return LOGGER;
   }

   /**
    * @param protocolVersion
    *           the protocolVersion to set
    */
   static int setProtocolVersion(final EncryptedConnection instance, final int protocolVersion) {
      instance.protocolVersion = protocolVersion;
      return protocolVersion;
   }

   /**
    * @return the cipherFactory
    */
   static CipherHandle getCipherFactory(final EncryptedConnection instance) {
      return instance.cipherFactory;
   }

   /**
    * @param inboundCipher
    *           the inboundCipher to set
    */
   static StringCipher setInboundCipher(final EncryptedConnection instance, final StringCipher inboundCipher) {
      instance.inboundCipher = inboundCipher;
      return inboundCipher;
   }

   /**
    * @param outboundCipher
    *           the outboundCipher to set
    */
   static StringCipher setOutboundCipher(final EncryptedConnection instance, final StringCipher outboundCipher) {
      instance.outboundCipher = outboundCipher;
      return outboundCipher;
   }

   /**
    * @return the inboundCipher
    */
   static StringCipher getInboundCipher(final EncryptedConnection instance) {
      return instance.inboundCipher;
   }

   /**
    * @return the outboundCipher
    */
   static StringCipher getOutboundCipher(final EncryptedConnection instance) {
      return instance.outboundCipher;
   }

   /**
    * @param receiveEncrypted
    *           the receiveEncrypted to set
    */
   static boolean setReceiveEncrypted(final EncryptedConnection instance, final boolean receiveEncrypted) {
      instance.receiveEncrypted = receiveEncrypted;
      return receiveEncrypted;
   }

}
