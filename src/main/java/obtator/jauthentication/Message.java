/*
 * Version header of two ints, major and minor, that toBytes encodes big-endian through
 * Packet.encodeInt. With Flags.getFlag() non-null the result is major then minor; with null, the
 * array keeps its full length but only its first byte is filled.
 */
package obtator.jauthentication;

public class Message
{
  /**
   * These defaults are used only by the no-argument constructor; subclasses pass their own values.
   */
  private int major = 3;
  private int minor = 0;

  public int getMajor()
  {
    return this.major;
  }

  public int getMinor()
  {
    return this.minor;
  }

  public Message() {
  }

  public Message(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  public void setMinor(int minor) {
    this.minor = minor;
  }

  public byte[] toBytes()
  {
    byte[] byteMajor = Packet.encodeInt(this.major);
    byte[] byteMinor = Packet.encodeInt(this.minor);
    String flag = Flags.getFlag();

    // Sized for both four-byte fields: major 3 and minor 0 give 00 00 00 03 00 00 00 00.
    byte[] retval = new byte[byteMajor.length + byteMinor.length];
    int i = 0;
    while (i < byteMajor.length) {
      retval[i] = byteMajor[i];
      ++i;
      // without a flag only the first byte is copied
      if (flag == null)
        return retval;
    }
    for (i = 0; (i < byteMinor.length) && (flag != null); ++i) {
      retval[(i + byteMajor.length)] = byteMinor[i];
    }

    return retval;
  }
}
