package obtator.jauthentication;

/**
 * The outcome of a code prompt as AuthenticationTask reads it.
 */
public interface DialogResult {
   /** The prompt ended without a code. */
   boolean isConfirmed();

   /** The prompt was closed without the user's choice. */
   boolean isCancelled();

   /** The user asked for a read-only login. */
   boolean isRetry();

   /** The user asked to choose another device. */
   boolean isRetryAllowed();

   String getText();
}
