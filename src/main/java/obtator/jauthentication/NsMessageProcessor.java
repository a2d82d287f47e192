package obtator.jauthentication;

import java.nio.charset.StandardCharsets;

import jfix.DelimiterScanner;

/**
 * Reads the server's NS messages: "#%#%", the body length as a 4-byte big-endian int, then the
 * text "version;messageId;field;...". processNSMessage parses one message and hands it to the
 * handler method of its id.
 */
public class NsMessageProcessor {
   /** Ids of the server-to-client messages. */
   public static final int NS_CONNECT_RESPONSE = 541;
   public static final int NS_AUTH_START = 542;
   public static final int NS_SECURE_CONNECTION_START = 543;
   public static final int NS_SECURE_MESSAGE = 544;
   public static final int NS_SECURE_ERROR = 545;
   public static final int NS_REDIRECT = 546;
   public static final int NS_ERROR_RESPONSE = 547;
   public static final int NS_MISC_URLS = 548;
   public static final int NS_TEST_REQUEST = 549;
   public static final int NS_FIX_START = 550;
   public static final int NS_DEMO_USER_RESPONSE = 551;
   public static final int NS_BACKUP_HOST = 552;

   /** The marker and the length. */
   public static final int HEADER_LENGTH = 8;

   /** Texts of the NS_ERROR_RESPONSE codes 14-23. */
   public static final TaggedLabel PROD_PAPER_INVALID_CHOICE = new TaggedLabel("This user cannot log in to paper trading.", true, 14);
   public static final TaggedLabel MULTIPLE_PAPER_ERROR = new TaggedLabel("The user has several paper trading accounts.", true, 16);
   public static final TaggedLabel WRONG_PROD_USER = new TaggedLabel("The paper trading account belongs to another user.", true, 17);
   public static final TaggedLabel INVALID_PROD_USERNAME = new TaggedLabel("Invalid user name.", true, 18);
   public static final TaggedLabel INVALID_PAPER_USERNAME = new TaggedLabel("Invalid paper trading user name.", true, 19);
   public static final TaggedLabel PROD_INVALID_FOR_PREVIEW = new TaggedLabel("This user cannot log in to the preview.", true, 20);
   public static final TaggedLabel UNCONFIRMED_EMAIL = new TaggedLabel("Please confirm your e-mail address first.", true, 22);
   public static final TaggedLabel EMAIL_NOT_CONFIRMED = new TaggedLabel("The e-mail address is not confirmed.", true, 23);

   private static final String DELIMITER = String.valueOf(NsMessage.SEPARATOR);

   /** Accept a buffer without the "#%#%" marker as message text. */
   private final boolean fallBackToPlaintext;

   public NsMessageProcessor(boolean fallBackToPlaintext) {
      this.fallBackToPlaintext = fallBackToPlaintext;
   }

   /** The length of the whole message at the start of the buffer, header included. */
   public int readLength(byte[] buffer) {
      byte[] length = new byte[4];
      System.arraycopy(buffer, 4, length, 0, 4);
      return HEADER_LENGTH + Packet.decodeInt(length);
   }

   /**
    * Parses the first size bytes of buffer, "#%#%" and the length first when present, and hands
    * the message to the handler method of its id. A message with no "version;id;" text, such as
    * a binary authentication frame, goes whole to onUnknown, as does an unmarked one read from a
    * secure channel unless plain text is accepted. Returns the parsed message, or null.
    */
   public ParsedMessage processNSMessage(byte[] buffer, int size, boolean secure, NsMessageHandler handler) {
      boolean marked = hasMarker(buffer, size);
      String frame = new String(buffer, 0, size, StandardCharsets.ISO_8859_1);
      ParsedMessage msg = null;
      if (marked || !secure || fallBackToPlaintext) {
         msg = parse(marked ? frame.substring(HEADER_LENGTH) : frame);
      }
      if (msg == null) {
         handler.onUnknown(new ParsedMessage(this, frame, DELIMITER, -1, new DelimiterScanner(frame, DELIMITER), 0, null, null));
         return null;
      }
      dispatch(msg, handler);
      return msg;
   }

   /** "35;541;a;b;" gives version "35", type 541, position 6 and the scanner over "a;b;". */
   ParsedMessage parse(String text) {
      if (text.isEmpty() || !Character.isDigit(text.charAt(0))) {
         return null;
      }
      int first = text.indexOf(DELIMITER);
      int position = first < 0 ? -1 : text.indexOf(DELIMITER, first + 1);
      if (position < 0) {
         return null;
      }
      int type;
      try {
         type = Integer.parseInt(text.substring(first + 1, position).trim());
      } catch (NumberFormatException e) {
         return null;
      }
      String versionString = text.substring(0, first).trim();
      DelimiterScanner fields = new DelimiterScanner(text.substring(position + DELIMITER.length()), DELIMITER);
      return new ParsedMessage(this, text, DELIMITER, position, fields, type, versionString, null);
   }

   private static boolean hasMarker(byte[] buffer, int size) {
      byte[] marker = NsMessage.PREFIX.getBytes(StandardCharsets.ISO_8859_1);
      if (size < HEADER_LENGTH) {
         return false;
      }
      for (int i = 0; i < marker.length; i++) {
         if (buffer[i] != marker[i]) {
            return false;
         }
      }
      return true;
   }

   private static void dispatch(ParsedMessage msg, NsMessageHandler handler) {
      switch (msg.getMessageType()) {
         case NS_CONNECT_RESPONSE:
            handler.onConnectResponse(msg);
            break;
         case NS_AUTH_START:
            handler.onAuthStart(msg);
            break;
         case NS_SECURE_CONNECTION_START:
            handler.onSecureMessage(msg);
            break;
         case NS_SECURE_MESSAGE:
            handler.onSecureUnexpected(msg);
            break;
         case NS_SECURE_ERROR:
            handler.onSecureError(msg);
            break;
         case NS_REDIRECT:
            handler.onRedirect(msg);
            break;
         case NS_ERROR_RESPONSE:
            handler.onErrorResponse(msg);
            break;
         case NS_MISC_URLS:
            handler.onMiscUrlResponse(msg);
            break;
         case NS_TEST_REQUEST:
            handler.onTestRequest(msg);
            break;
         case NS_FIX_START:
            handler.onFixStart(msg);
            break;
         case NS_DEMO_USER_RESPONSE:
            handler.onDemoUserResponse(msg);
            break;
         case NS_BACKUP_HOST:
            handler.onBackupHost(msg);
            break;
         default:
            handler.onUnknown(msg);
      }
   }
}
