package obtator.jauthentication;

/**
 * Terms of the SMS second factor (774 messages).
 */
public final class AuthenticationMessageSWTK {
   private AuthenticationMessageSWTK() {
   }

   /**
    * How the server delivers the code: each method is one bit of the 774/5 challenge flags and
    * the value of a 774/4 request.
    */
   public enum DeliveryMethod {
      SMS(1),
      VOICE(2);

      private final int code;

      DeliveryMethod(int code) {
         this.code = code;
      }

      public int code() {
         return code;
      }
   }
}
