/*
 * Reads and writes a framed binary format of 4-byte big-endian integers and length-prefixed ASCII
 * strings and byte arrays. parseMessage reads three header words and picks a message object by the
 * second. It then resets that object and parses the whole buffer into it. The eight message
 * objects live in fields and are reused, so each call returns the same object for the same type,
 * overwriting what an earlier call left in it. Whether readers skip alignment padding depends on
 * BaseMessage.getUserName() being non-null.
 */
package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import obtator.jutils.Logs;

public class MessageCodec {
  /**
   * Each of these eight objects is created once, given the same authenticated flag by the
   * constructor and refilled by parseMessage.
   */
  private ConfigMessage loginMsg = new ConfigMessage();

  private AuthenticationFinishMessage ackMsg = new AuthenticationFinishMessage();

  private HexResponse challengeMsg = new HexResponse();

  private ChallengeMessage errorMsg = new ChallengeMessage();

  private AuthenticationResultMessage statusMsg = new AuthenticationResultMessage();

  private SecurityCodeChallenge pingMsg = new SecurityCodeChallenge();

  private SessionTokenAuth dataMsg = new SessionTokenAuth();

  private TokenMessage logoutMsg = new TokenMessage();

  public MessageCodec() {
    // The no-argument form builds an unauthenticated codec.
    this(false);
  }

  public MessageCodec(boolean authenticated) {
    this.loginMsg.setAuthenticated(authenticated);
    this.ackMsg.setAuthenticated(authenticated);
    this.challengeMsg.setAuthenticated(authenticated);
    this.errorMsg.setAuthenticated(authenticated);
    this.statusMsg.setAuthenticated(authenticated);
    this.pingMsg.setAuthenticated(authenticated);
    this.dataMsg.setAuthenticated(authenticated);
    this.logoutMsg.setAuthenticated(authenticated);
  }

  public ProtocolMessage parseMessage(byte[] data) {
    ProtocolMessage protocolMessage = null;
    String userName = BaseMessage.getUserName();
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
    try {
      // The second header word selects the message type
      readInt(byteArrayInputStream);
      int j = readInt(byteArrayInputStream);
      readInt(byteArrayInputStream);
      Logs.logInfo("Receiver: " + j);
      // Without a user name, the header is still read but loginMsg is returned unparsed, whatever
      // the type word says.
      if (userName == null) {
        protocolMessage = this.loginMsg;
        return protocolMessage;
      }
      // 770 login, 771 ack, 772 and 781 both data, 773 error, 774 status, 775 ping, 776 logout,
      // 777 challenge; any other value falls out of the switch.
      switch (j) {
        case 772:
        case 781:
          this.dataMsg.reset();
          this.dataMsg.parse(data);
          protocolMessage = this.dataMsg;
          return protocolMessage;
        case 776:
          this.logoutMsg.reset();
          this.logoutMsg.parse(data);
          protocolMessage = this.logoutMsg;
          return protocolMessage;
        case 775:
          this.pingMsg.reset();
          this.pingMsg.parse(data);
          protocolMessage = this.pingMsg;
          return protocolMessage;
        case 774:
          this.statusMsg.reset();
          this.statusMsg.parse(data);
          protocolMessage = this.statusMsg;
          return protocolMessage;
        case 773:
          this.errorMsg.reset();
          this.errorMsg.parse(data);
          protocolMessage = this.errorMsg;
          return protocolMessage;
        case 777:
          this.challengeMsg.reset();
          this.challengeMsg.parse(data);
          protocolMessage = this.challengeMsg;
          return protocolMessage;
        case 771:
          this.ackMsg.reset();
          this.ackMsg.parse(data);
          protocolMessage = this.ackMsg;
          return protocolMessage;
        case 770:
          this.loginMsg.reset();
          this.loginMsg.parse(data);
          protocolMessage = this.loginMsg;
          return protocolMessage;
      } 
    } catch (Exception exception) {
      Logs.logErrorThrowable(exception);
    } 
    // Null comes back for an unknown type or when reset or parse throws, because the field is
    // assigned only after a successful parse.
    return protocolMessage;
  }

  /**
   * The read's return value is ignored: on a ByteArrayInputStream, bytes past the end stay zero,
   * so a short buffer yields small or zero values rather than an error.
   */
  public static int readInt(InputStream in) throws Exception {
    byte[] buffer = new byte[4];
    in.read(buffer, 0, 4);
    return bytesToInt(buffer);
  }

  public static void writeInt(OutputStream out, int value) throws Exception {
    out.write(intToBytes(value));
  }

  public static String readString(InputStream in) throws Exception {
    byte[] lengthBytes = new byte[4];
    String userName = BaseMessage.getUserName();
    in.read(lengthBytes, 0, 4);
    // checkLength rejects negative lengths and any length above the bytes still available, so a
    // corrupt prefix cannot allocate a huge array.
    int i = checkLength(in, bytesToInt(lengthBytes));
    String str;
    byte[] content = new byte[i];
    in.read(content, 0, i);
    str = new String(content, "US-ASCII");
    // Values are padded to a multiple of four bytes
    int j = i % 4;
    if (userName != null)
      if (j > 0)
        in.read(lengthBytes, 0, 4 - j);  
    return str;
  }

  public static void writeString(OutputStream out, String value) throws Exception {
    String userName = BaseMessage.getUserName();
    // With a user name, null is written as an empty string: a zero length prefix and no padding.
    String str = (userName != null && value == null) ? "" : value;
    byte[] content = str.getBytes("US-ASCII");
    out.write(intToBytes(content.length));
    out.write(content);
    int i = content.length % 4;
    int padLength = i;
    if (userName != null) {
      // With a user name, a length that is a multiple of four gets no padding; otherwise 4 - i
      // zero bytes follow, e.g. 6 bytes get 2.
      if (i <= 0)
        return;
      padLength = 4;
    }
    byte[] b = new byte[padLength];
    b[0] = 0;
    b[1] = 0;
    b[2] = 0;
    b[3] = 0;
    out.write(b, 0, 4 - i);
  }

  public static byte[] readBytes(InputStream in) throws Exception {
    String str = BaseMessage.getUserName();
    byte[] lengthBytes = new byte[4];
    in.read(lengthBytes, 0, 4);
    // Same layout and checks as readString, but the raw bytes are returned with no charset
    // decoding.
    int i = checkLength(in, bytesToInt(lengthBytes));
    byte[] content = new byte[i];
    in.read(content, 0, i);
    int j = i % 4;
    if (str != null)
      if (j > 0)
        in.read(lengthBytes, 0, 4 - j);  
    return content;
  }

  private static int checkLength(InputStream in, int length) throws IOException {
    // A length of zero passes and yields an empty array or string.
    if (length < 0 || length > in.available()) {
      throw new IOException("Invalid field length: " + length);
    }
    return length;
  }

  public static void writeBytes(OutputStream out, byte[] data) throws Exception {
    String userName = BaseMessage.getUserName();
    byte[] content = (userName != null && data == null) ? new byte[0] : data;
    out.write(intToBytes(content.length));
    out.write(content);
    int i = content.length % 4;
    int padLength = i;
    if (userName != null) {
      if (i <= 0)
        return;
      padLength = 4;
    }
    byte[] b = new byte[padLength];
    b[0] = 0;
    b[1] = 0;
    b[2] = 0;
    b[3] = 0;
    out.write(b, 0, 4 - i);
  }

  public static byte[] intToBytes(int value) {
    byte[] bytes = new byte[4];
    putInt(value, bytes);
    return bytes;
  }

  public static void putInt(int value, byte[] bytes) {
    // Most significant byte first: 776 (0x00000308) becomes 00 00 03 08.
    bytes[0] = (byte)(0xFF & value >> 24);
    bytes[1] = (byte)(0xFF & value >> 16);
    bytes[2] = (byte)(0xFF & value >> 8);
    bytes[3] = (byte)(0xFF & value);
  }

  public static int bytesToInt(byte[] bytes) {
    return readIntAt(bytes, 0);
  }

  public static int readIntAt(byte[] bytes, int offset) {
    // Each byte is masked with 0xFF so its sign bit does not spread; FF FF FF FE gives -2. offset
    // + 3 must be inside the array.
    return (bytes[offset + 0] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16 | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
  }

  /**
   * Returns the fourth header word, unlike parseMessage, which switches on the second; bytes
   * missing from a short buffer read as zero.
   */
  public static int peekMessageType(byte[] data) {
    int i = -1;
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
    try {
      readInt(byteArrayInputStream);
      readInt(byteArrayInputStream);
      readInt(byteArrayInputStream);
      i = readInt(byteArrayInputStream);
    } catch (Exception exception) {
      Logs.logErrorThrowable(exception);
    } 
    return i;
  }
}
