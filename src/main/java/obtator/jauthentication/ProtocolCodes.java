package obtator.jauthentication;

/**
 * Reads the numbers of a token protocol text such as "5.2a" (TokenProtocol.parseToken).
 */
final class ProtocolCodes {
   private ProtocolCodes() {
   }

   /** The leading digits of text as a number; 0 when it has none. */
   static int parseCode(String text) {
      if (text == null) {
         return 0;
      }
      String trimmed = text.trim();
      int end = 0;
      while (end < trimmed.length() && Character.isDigit(trimmed.charAt(end))) {
         end++;
      }
      return end == 0 ? 0 : Integer.parseInt(trimmed.substring(0, end));
   }
}
