package obtator.jauthentication;

/**
 * Callback of the 770-781 exchange (AuthCompletionHandler). Messages hand it their replies and
 * failures under several names; each of those forwards to one of the six abstract methods.
 */
public interface AuthCallback extends AuthResponder {
   /** Sends the reply, if any, and checks whether authentication has finished. */
   void handleResponse(int id, ProtocolMessage message);

   void abort();

   /** Returns to the choice of authentication method. */
   void retry(int id);

   void setLoginState(int state);

   void handleError(int errorCode);

   void failAuthentication(int id, String reason);

   default void onResponse(int id, ProtocolMessage message) {
      handleResponse(id, message);
   }

   default void sendMessage(int id, ProtocolMessage message) {
      handleResponse(id, message);
   }

   default void sendReply(int id, ProtocolMessage message) {
      handleResponse(id, message);
   }

   default void onFinished(int id, ProtocolMessage message) {
      handleResponse(id, message);
   }

   @Override
   default void sendResponse(int id, TokenMessage response) {
      handleResponse(id, response);
   }

   default void onResponse(int id, String reason) {
      failAuthentication(id, reason);
   }

   default void sendResult(int id, String reason) {
      failAuthentication(id, reason);
   }

   default void onFailure(int id, String reason) {
      failAuthentication(id, reason);
   }

   /** The server asks for an SSL connection (777/6 NEEDSSL). */
   default void onSslRequired(int id) {
      handleError(id);
   }

   default void onAuthenticationFailed(int id) {
      failAuthentication(id, null);
   }

   default void onCancel() {
      abort();
   }

   @Override
   default void onAuthAborted() {
      abort();
   }

   default void onSkip(int id) {
      retry(id);
   }

   @Override
   default void onFailed(int id) {
      retry(id);
   }
}
