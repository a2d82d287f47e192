package obtator.jauthentication;

/**
 * Holds the client of an earlier read-only session that a new authentication may restore instead
 * of asking for the second factor again (TwsReadOnlyLaunchController.restoreSession).
 */
public interface AuthClientHolder {
   ReadOnlyClient getReadOnlyClient();

   /** The read-only session's client. */
   interface ReadOnlyClient {
      /** Hands the session's token to the protocol. */
      void restore(AuthenticationProtocol protocol);

      boolean isAvailable();

      boolean isBusy();
   }
}
