package obtator.jauthentication;

/**
 * Guard holder read by HexResponse. A non-null value selects the SRP message handling.
 */
public final class ControlFlag {
   private static final String FLAG = ControlFlag.class.getSimpleName();

   private ControlFlag() {
   }

   public static String get() {
      return FLAG;
   }
}
