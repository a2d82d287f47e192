/*
 * Immutable pairing of a BigInteger token with its TokenType; toString masks the token through
 * AuthTokenConverter.
 */
package obtator.jauthentication;

import java.math.BigInteger;

public class AuthListener {
   public AuthListener(final BigInteger token, final TokenType type) {
      value = token;
      this.type = type;
   }

   public AuthListener(final byte[] bytes, final long type) {
      // BigInteger reads the bytes as big-endian two's complement, so a set high bit in the first
      // byte gives a negative value.
      this(new BigInteger(bytes), TokenType.forValue(type));
   }

   public BigInteger getValue() {
      return value;
   }

   public TokenType getType() {
      return type;
   }

   @Override
   public String toString() {
      return String.format("XYZSessionToken[type=%s,token=%s]", type, AuthTokenConverter.maskToken(value));
   }

   private final BigInteger value;
   private final TokenType type;
}
