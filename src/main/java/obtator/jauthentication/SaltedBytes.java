package obtator.jauthentication;

/**
 * A byte block of the legacy 1690-1693 packets: on the wire its length as a big-endian int,
 * then the bytes.
 */
public class SaltedBytes {
   private final byte[] data;

   public SaltedBytes(byte[] data) {
      this.data = data == null ? new byte[0] : data;
   }

   public byte[] getData() {
      return data;
   }

   public byte[] buildSalted() {
      byte[] length = Packet.encodeInt(data.length);
      byte[] retval = new byte[length.length + data.length];
      System.arraycopy(length, 0, retval, 0, length.length);
      System.arraycopy(data, 0, retval, length.length, data.length);
      return retval;
   }
}
