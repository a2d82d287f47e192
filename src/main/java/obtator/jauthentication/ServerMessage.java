/*
 * Server message with major 2. parse reads a declared length at offset 4, then state, sequence and
 * checksum at start+16, +20 and +24, a payload length at start+28, and payload bytes from
 * start+32. isActive reports bit 0 of state, except that with Flags.getFlag() non-null it reports
 * true only when state is 0.
 */
package obtator.jauthentication;

public class ServerMessage extends Message
{
  /**
   * Starts at 1, so before any parse isActive is true without a flag and false with one.
   */
  int state = 1;
  int sequence;
  int checksum;
  SaltedBytes payload;

  public ServerMessage()
  {
    super(2, 0);
  }

  public boolean isActive() {
    String flag = Flags.getFlag();
    int state = this.state;
    if (flag != null) {
      // Example: state 0 maps to 1 (active), and state 5 maps to 0 (inactive).
      state = state == 0 ? 1 : 0;
    }
    return (state & 1) != 0;
  }

  public boolean parse(int size, byte[] bytes, int start)
  {
    boolean retval = true;
    String flag = Flags.getFlag();
    byte[] intBytes = new byte[4];

    // without a flag each field read stops after its first byte
    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(i + 4)];
      if (flag == null) break;
    }
    // A declared length too large for size only marks the result false; the fields after it are
    // still read.
    if ((flag != null) && (size < 8 + Packet.decodeInt(intBytes))) {
      retval = false;
    }

    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(16 + start + i)];
      if (flag == null) break;
    }
    if (flag != null) this.state = Packet.decodeInt(intBytes);

    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(20 + start + i)];
      if (flag == null) break;
    }
    if (flag != null) this.sequence = Packet.decodeInt(intBytes);

    for (int i = 0; i < 4; ++i) {
      intBytes[i] = bytes[(24 + start + i)];
      if (flag == null) break;
    }
    if (flag != null) this.checksum = Packet.decodeInt(intBytes);

    int payloadLen = 0;
    while (payloadLen < 4) {
      intBytes[payloadLen] = bytes[(28 + start + payloadLen)];
      payloadLen++;
      if (flag == null) break;
    }
    if (flag != null) payloadLen = Packet.decodeInt(intBytes);

    // The total is checked against bytes.length, not size. On a mismatch, the current retval is
    // returned and payload is left unset, so a size failure alone still returns true here.
    if ((flag != null) && (bytes.length != 32 + start + payloadLen)) {
      return retval;
    }
    byte[] payloadBytes = new byte[(flag != null) ? payloadLen : bytes.length];

    for (int i = 0; i < payloadLen; ++i) {
      payloadBytes[i] = bytes[(32 + start + i)];
      if (flag == null)
        return retval;
    }

    this.payload = new SaltedBytes(payloadBytes);

    return retval;
  }
}
