package obtator.jauthentication;

/**
 * Security mode a connect request announces (NsConnectRequest FLAG_32): its text is sent as the
 * field, and a secure mode sets the flag.
 */
public enum SecurityMode {
   EMPTY(""),
   DEFAULT_MODE(NsMessage.NOSEC_TOKEN),
   SECURE("sec");

   private final String token;

   SecurityMode(String token) {
      this.token = token;
   }

   public boolean isSecure() {
      return this == SECURE;
   }

   @Override
   public String toString() {
      return token;
   }
}
