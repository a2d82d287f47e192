package obtator.jauthentication;

/**
 * Progress of an authentication that a restored read-only session ends.
 */
public interface AuthProgress {
   void finish();
}
