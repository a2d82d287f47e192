/*
 * Holds one message parsed by an NsMessageProcessor: the text, a delimiter, a position, a
 * DelimiterScanner, a message type and a version string. Code outside the class builds instances
 * through the package-private constructor. That constructor takes a ConstructorMarker and forwards
 * everything else to the private one.
 */
package obtator.jauthentication;

public class ParsedMessage {
   private ParsedMessage(final NsMessageProcessor parser1, final String str, final String delim, final int pos, final jfix.DelimiterScanner versionInfo, final int msgType, final String versionStr) {
      parser = parser1;
      text = str;
      delimiter = delim;
      position = pos;
      this.versionInfo = versionInfo;
      messageType = msgType;
      versionString = versionStr;
   }

   @Override
   public String toString() {
      // The parser and the scanner are left out of the string.
      return String.format("str=%s delim=%s pos=%s msgType=%s versionStr=%s", text, delimiter, position, messageType, versionString);
   }

   public NsMessageProcessor getParser() {
      return parser;
   }

   public String getText() {
      return text;
   }

   public String getDelimiter() {
      return delimiter;
   }

   public int getPosition() {
      return position;
   }

   public jfix.DelimiterScanner getVersionInfo() {
      return versionInfo;
   }

   public int getMessageType() {
      return messageType;
   }

   public String getVersionString() {
      return versionString;
   }

   private final NsMessageProcessor parser;
   private final String text;
   private final String delimiter;
   private final int position;
   private final jfix.DelimiterScanner versionInfo;
   private final int messageType;
   private String versionString;

   /**
    * The marker is never read or stored, so a null argument works the same.
    */
   ParsedMessage(final NsMessageProcessor parser, final String str, final String delim, final int pos, final jfix.DelimiterScanner versionInfo, final int msgType, final String versionStr,
           final ConstructorMarker marker) {
      this(parser, str, delim, pos, versionInfo, msgType, versionStr);
   }

}
