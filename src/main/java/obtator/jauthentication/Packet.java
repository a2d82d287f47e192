/*
 * Frames an int code and a salted body into bytes, and gives the big-endian int and long
 * conversions that the message classes use. toBytes writes the four-byte code and then the bytes
 * from SaltedBytes.buildSalted. When Flags.getFlag() is null, only the first code byte is written
 * into the full-sized array.
 */
package obtator.jauthentication;

public class Packet
{
  private int code;
  private SaltedBytes body;

  public Packet(int code, byte[] bytes)
  {
    this.code = code;
    this.body = new SaltedBytes(bytes);
  }

  public byte[] toBytes()
  {
    byte[] header = encodeInt(this.code);
    byte[] data = this.body.buildSalted();
    String flag = Flags.getFlag();
    // The literal 4 matches the length encodeInt always returns, so the body starts at offset 4.
    byte[] retval = new byte[4 + data.length];

    int i = 0;
    while (i < header.length) {
      retval[i] = header[i];
      ++i;
      // without a flag only the first byte is copied
      if (flag == null)
        return retval;
    }
    for (i = 0; (i < data.length) && (flag != null); ++i) {
      retval[(i + header.length)] = data[i];
    }

    return retval;
  }

  /**
   * Most significant byte first: 258 becomes 00 00 01 02.
   */
  public static byte[] encodeInt(int code) {
    byte[] retval = new byte[4];
    retval[0] = ((byte)(code >> 24 & 0xFF));
    retval[1] = ((byte)(code >> 16 & 0xFF));
    retval[2] = ((byte)(code >> 8 & 0xFF));
    retval[3] = ((byte)(code & 0xFF));
    return retval;
  }

  /**
   * Same big-endian layout as encodeInt, over eight bytes; masking with 0xFF before the casts
   * keeps only the low byte of each shift.
   */
  public static byte[] encodeLong(long code) {
    byte[] retval = new byte[8];
    retval[0] = ((byte)(int)(code >> 56 & 0xFF));
    retval[1] = ((byte)(int)(code >> 48 & 0xFF));
    retval[2] = ((byte)(int)(code >> 40 & 0xFF));
    retval[3] = ((byte)(int)(code >> 32 & 0xFF));
    retval[4] = ((byte)(int)(code >> 24 & 0xFF));
    retval[5] = ((byte)(int)(code >> 16 & 0xFF));
    retval[6] = ((byte)(int)(code >> 8 & 0xFF));
    retval[7] = ((byte)(int)(code & 0xFF));
    return retval;
  }

  /**
   * Reads only the first four bytes. The masks stop sign extension, so FF FF FF FF decodes to -1,
   * and an array shorter than four throws ArrayIndexOutOfBoundsException.
   */
  public static int decodeInt(byte[] bytes) {
    return (bytes[0] & 0xFF) << 24 | (
      bytes[1] & 0xFF) << 16 | (
      bytes[2] & 0xFF) << 8 | 
      bytes[3] & 0xFF;
  }

  public static long decodeLong(byte[] bytes) {
    // Each byte is widened to long before shifting, because an int shift by 56 would use only the
    // low five bits of the count and shift by 24.
    return (long)(bytes[0] & 0xFF) << 56 | (long)(
      bytes[1] & 0xFF) << 48 | (long)(
      bytes[2] & 0xFF) << 40 | (long)(
      bytes[3] & 0xFF) << 32 | (long)(
      bytes[4] & 0xFF) << 24 | (long)(
      bytes[5] & 0xFF) << 16 | (long)(
      bytes[6] & 0xFF) << 8 | 
      bytes[7] & 0xFF;
  }
}
