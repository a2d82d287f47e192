package obtator.jauthentication;

/**
 * A server question about a competing or read-only session that the client answers.
 */
public interface AuthResponse {
   void confirm();

   void reject();
}
