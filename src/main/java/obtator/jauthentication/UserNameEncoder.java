package obtator.jauthentication;

/**
 * The form of a user name that can stand as a file or settings name: letters and digits stay,
 * every other character is written as '_' and its code in two or four hex digits ("a.b" becomes
 * "a_2eb").
 */
public final class UserNameEncoder {
   private static final char ESCAPE = '_';

   private UserNameEncoder() {
   }

   public static String encode(String userName) {
      StringBuilder encoded = new StringBuilder(userName.length());
      for (char c : userName.toCharArray()) {
         if (c < 128 && Character.isLetterOrDigit(c)) {
            encoded.append(c);
         } else if (c < 256) {
            encoded.append(ESCAPE).append(String.format("%02x", (int) c));
         } else {
            encoded.append(ESCAPE).append(ESCAPE).append(String.format("%04x", (int) c));
         }
      }
      return encoded.toString();
   }

   /** The user name an encoded name stands for; text without escapes is returned as it is. */
   public static String convert(String encoded) {
      StringBuilder name = new StringBuilder(encoded.length());
      int i = 0;
      while (i < encoded.length()) {
         char c = encoded.charAt(i);
         if (c != ESCAPE) {
            name.append(c);
            i++;
         } else if (i + 1 < encoded.length() && encoded.charAt(i + 1) == ESCAPE && i + 6 <= encoded.length()) {
            name.append((char) Integer.parseInt(encoded.substring(i + 2, i + 6), 16));
            i += 6;
         } else if (i + 3 <= encoded.length()) {
            name.append((char) Integer.parseInt(encoded.substring(i + 1, i + 3), 16));
            i += 3;
         } else {
            name.append(c);
            i++;
         }
      }
      return name.toString();
   }
}
