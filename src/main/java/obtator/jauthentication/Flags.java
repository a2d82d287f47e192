package obtator.jauthentication;

/**
 * Guard holder read by the message, cipher and dialog classes. A non-null value selects their
 * normal branches.
 */
public final class Flags {
   private static final String FLAG = Flags.class.getSimpleName();

   private Flags() {
   }

   public static String getFlag() {
      return FLAG;
   }

   public static String getValue() {
      return FLAG;
   }
}
