package obtator.jauthentication;

/**
 * Steps of a login that the connection's listener shows by name.
 */
public enum AuthMessage {
   /** The server asks for a secure (SSL) login. */
   SECURE_PROMPT("SecureLogin");

   private final String value;

   AuthMessage(String value) {
      this.value = value;
   }

   public String value() {
      return value;
   }
}
