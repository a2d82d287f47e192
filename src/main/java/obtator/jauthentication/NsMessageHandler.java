package obtator.jauthentication;

import obtator.jauthentication.crypt.StringCipher;

/**
 * Receives the server's NS messages, one method per message id (NsMessageProcessor).
 */
public interface NsMessageHandler {
   int getVersion();

   StringCipher getEncryptor();

   StringCipher getDecryptor();

   void onReset();

   void onConnectResponse(ParsedMessage msg);

   void onAuthStart(ParsedMessage msg);

   void onSecureMessage(ParsedMessage msg);

   void onSecureUnexpected(ParsedMessage msg);

   void onSecureError(ParsedMessage msg);

   void onRedirect(ParsedMessage msg);

   void onErrorResponse(ParsedMessage msg);

   void onMiscUrlResponse(ParsedMessage msg);

   void onTestRequest(ParsedMessage msg);

   void onFixStart(ParsedMessage msg);

   void onDemoUserResponse(ParsedMessage msg);

   void onBackupHost(ParsedMessage msg);

   void onUnknown(ParsedMessage msg);
}
