package obtator.jauthentication;

import java.util.StringTokenizer;

import obtator.jauthentication.crypt.AuthResult;
import obtator.jauthentication.crypt.CipherFactory;
import obtator.jauthentication.crypt.CipherHandle;
import obtator.jauthentication.crypt.StringCipher;

/**
 * NS messages of an EncryptedConnection: NS_SECURE_CONNECTION_START sets up its ciphers,
 * NS_SECURE_MESSAGE is decrypted and read again, NS_SECURE_ERROR may let it go on in plain text.
 * The connection's owner hears of the outcome through three tasks: failure, secured, and any
 * other message.
 */
class SecureMessageHandler implements NsMessageHandler {
   private final EncryptedConnection connection;
   private final Runnable onFailure;
   private final Runnable onSecured;
   private final Runnable onMessage;

   SecureMessageHandler(EncryptedConnection connection, Runnable onFailure, Runnable onSecured, Runnable onMessage) {
      this.connection = connection;
      this.onFailure = onFailure;
      this.onSecured = onSecured;
      this.onMessage = onMessage;
   }

   @Override
   public int getVersion() {
      return connection.getProtocolVersion();
   }

   @Override
   public StringCipher getEncryptor() {
      return EncryptedConnection.getOutboundCipher(connection);
   }

   @Override
   public StringCipher getDecryptor() {
      return EncryptedConnection.getInboundCipher(connection);
   }

   @Override
   public void onReset() {
      EncryptedConnection.setProtocolVersion(connection, -1);
   }

   private static String payload(ParsedMessage msg) {
      return msg.getText().substring(msg.getPosition() + msg.getDelimiter().length());
   }

   @Override
   public void onSecureMessage(ParsedMessage msg) {
      EncryptedConnection.setProtocolVersion(connection, Integer.parseInt(msg.getVersionString()));
      CipherHandle handle = EncryptedConnection.getCipherFactory(connection);
      AuthResult result = handle.validate2(payload(msg));
      if (!result.isValid()) {
         EncryptedConnection.getLogger().info("Cannot init secure connection: {}", result);
         onFailure.run();
         return;
      }
      EncryptedConnection.setInboundCipher(connection, CipherFactory.createCipher(handle, false));
      EncryptedConnection.setOutboundCipher(connection, CipherFactory.createCipher(handle, true));
      onSecured.run();
   }

   @Override
   public void onSecureUnexpected(ParsedMessage msg) {
      StringCipher decryptor = getDecryptor();
      if (decryptor == null || !decryptor.isEnabled()) {
         onFailure.run();
         return;
      }
      try {
         byte[] plain = decryptor.decrypt(new StringTokenizer(payload(msg), ActionTarget.TOKEN_DELIMITERS).nextToken());
         msg.getParser().processNSMessage(plain, plain.length, false, this);
      } catch (Exception e) {
         EncryptedConnection.getLogger().catching(e);
         onFailure.run();
      }
   }

   /** "code;1" lets the connection go on without encryption. */
   @Override
   public void onSecureError(ParsedMessage msg) {
      msg.getVersionInfo().nextToken();
      boolean goOn = msg.getVersionInfo().hasMoreTokens() && "1".equals(msg.getVersionInfo().nextToken());
      if (goOn) {
         connection.setEncryptionEnabled(false);
         onMessage.run();
      } else {
         onFailure.run();
      }
   }

   @Override
   public void onConnectResponse(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onAuthStart(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onRedirect(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onErrorResponse(ParsedMessage msg) {
      onFailure.run();
   }

   @Override
   public void onMiscUrlResponse(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onTestRequest(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onFixStart(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onDemoUserResponse(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onBackupHost(ParsedMessage msg) {
      onMessage.run();
   }

   @Override
   public void onUnknown(ParsedMessage msg) {
      onFailure.run();
   }
}
