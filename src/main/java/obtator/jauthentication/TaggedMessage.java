/*
 * Message with major 3 and a minor given by the caller. toBytes appends the salted form of the
 * given bytes after the header from Message.toBytes. With Flags.getFlag() null, only the header's
 * first byte is written into the full-sized array.
 */
package obtator.jauthentication;

public class TaggedMessage extends Message
{
  SaltedBytes payload;

  public TaggedMessage(byte[] bytes, int minor)
  {
    super(3, minor);
    this.payload = new SaltedBytes(bytes);
  }

  @Override
  public byte[] toBytes()
  {
    String flag = Flags.getFlag();
    byte[] header = super.toBytes();
    byte[] body = this.payload.buildSalted();

    // The body starts at header.length, so changing the header size in Message shifts the body
    // offset with it.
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
