/*
 * Message with major 3 that carries a string's bytes, encoded with the platform default charset,
 * as a salted payload. toBytes places the header from Message.toBytes before the salted body. With
 * Flags.getFlag() null, only the first header byte is written.
 */
package obtator.jauthentication;

public class SignedMessage extends Message
{
  private SaltedBytes payload;

  public SignedMessage(String message)
  {
    super(3, 0);
    this.payload = new SaltedBytes(message.getBytes());
  }

  @Override
  public byte[] toBytes()
  {
    byte[] header = super.toBytes();
    String flag = Flags.getFlag();
    byte[] body = this.payload.buildSalted();
    // The body starts right after the header, whose length comes from Message.toBytes and is eight
    // bytes there.
    byte[] retval = new byte[header.length + body.length];
    int i = 0;
    while (i < header.length) {
      retval[i] = header[i];
      ++i;
      // without a flag only the first byte is copied
      if (flag == null)
        return retval;
    }
    for (i = 0; (i < body.length) && (flag != null); ++i) {
      retval[(i + header.length)] = body[i];
    }

    return retval;
  }
}
