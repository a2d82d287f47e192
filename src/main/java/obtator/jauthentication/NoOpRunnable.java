package obtator.jauthentication;

/**
 * Does nothing when run; handed to every window after a finished authentication, it only keeps a
 * reference to the AuthenticationFinishMessage that created it.
 */
class NoOpRunnable implements Runnable {
   final AuthenticationFinishMessage outer;

   NoOpRunnable(final AuthenticationFinishMessage message) {
      outer = message;
   }

   @Override
   public void run() {
   }
}
