package obtator.jauthentication;

/**
 * Progress listener of one authentication attempt (AuthContext): told when the server's steps
 * arrive and while the user is prompted.
 */
public interface AuthListener3 extends AuthCompleter, AuthProgress {
   void onAuthStart();

   void onAuthAccepted();

   void prepare();

   /** A second-factor challenge arrived; a prompt follows. */
   void onChallenge();

   default void onChallengeReceived() {
      onChallenge();
   }

   /** The attempt waits for the user. */
   void pause();

   /** The user answered a prompt. */
   void onResponse();

   /** The user skipped a prompt. */
   void onSkip();

   void onAuthenticated();

   /** The user gave up the attempt. */
   void cancel();

   /** The progress display is closed before a dialog takes its place. */
   void dismiss();
}
