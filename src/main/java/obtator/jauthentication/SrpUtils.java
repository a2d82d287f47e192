package obtator.jauthentication;

import java.util.Random;

/**
 * Helpers of the SRP-6 exchange in HexResponse: the random source of the client secret and the
 * magnitude bytes of a value, both shared with ByteUtils.
 */
public final class SrpUtils {
   public static final Random random = ByteUtils.random;

   private SrpUtils() {
   }

   public static byte[] stripLeadingZeros(byte[] bytes) {
      return ByteUtils.stripLeadingZeros(bytes);
   }
}
