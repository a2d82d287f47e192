/*
 * Message with major 2 whose parse reads a frame from a byte array: a declared length at absolute
 * offset 4, a minor at start+12, a payload length at start+16 and payload bytes from start+20.
 * With Flags.getFlag() non-null, a declared length too large for size only makes the result false,
 * while a mismatched or out-of-range payload length returns false at once and leaves payload
 * unset.
 */
package obtator.jauthentication;

public class PayloadMessage extends Message
{
  SaltedBytes payload;

  public PayloadMessage()
  {
    super(2, 0);
  }

  public boolean parse(int size, byte[] bytes, int start)
  {
    String flag = Flags.getFlag();
    boolean retval = true;
    byte[] intBytes = new byte[4];

    // without a flag each field read stops after its first byte
    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(i + 4)];
      if (flag == null) break;
    }
    // Example: a declared length of 30 with size 36 marks the result false, but parsing continues.
    if ((flag != null) && (size < 8 + Packet.decodeInt(intBytes))) {
      retval = false;
    }

    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(12 + start + i)];
      if (flag == null) break;
    }
    if (flag != null) setMinor(Packet.decodeInt(intBytes));

    int payloadLen = 0;
    while (payloadLen < 4) {
      intBytes[payloadLen] = bytes[(16 + start + payloadLen)];
      payloadLen++;
      if (flag == null) break;
    }
    if (flag != null) payloadLen = Packet.decodeInt(intBytes);

    // Size must equal the header end plus the payload: start 0 and payloadLen 10 require size 30.
    if ((flag != null) && (size != 20 + start + payloadLen)) {
      return false;
    }
    // Rejects negative lengths and lengths that would read past the array before anything is
    // allocated or copied.
    if ((flag != null) && ((payloadLen < 0) || (payloadLen > bytes.length - 20 - start))) {
      return false;
    }
    byte[] payloadBytes = new byte[(flag != null) ? payloadLen : size];

    for (int i = 0; i < payloadLen; ++i) {
      payloadBytes[i] = bytes[(20 + start + i)];
      if (flag == null)
        return retval;
    }

    this.payload = new SaltedBytes(payloadBytes);

    return retval;
  }

  /**
   * payload is set only by parse, so calling this before a parse that reaches the end throws
   * NullPointerException.
   */
  public byte[] getPayload() {
    return this.payload.getData();
  }
}
