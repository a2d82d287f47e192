package obtator.jauthentication;

/**
 * The outcome of the choice of authentication method (CredentialPrompt).
 */
public interface AuthDialogResult {
   boolean isClosed();

   boolean isClosedBySystem();

   boolean isReadOnlySelected();
}
