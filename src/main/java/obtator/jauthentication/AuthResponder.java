package obtator.jauthentication;

/**
 * Receives the outcome of a code prompt (AuthenticationTask): abort, failure or the reply to
 * send.
 */
public interface AuthResponder {
   void onAuthAborted();

   void onFailed(int id);

   void sendResponse(int id, TokenMessage response);
}
