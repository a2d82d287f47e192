package obtator.jauthentication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Base of the 770-781 authentication messages. On the wire a message is a header of four
 * big-endian ints (version, format, authenticated flag, type) followed by the body that
 * writeBody writes and readBody reads, strings and bytes padded to four bytes (MessageCodec).
 */
public abstract class ProtocolMessage {
   /** Version that stands for "not set": getVersion then derives it. */
   private static final int UNSET_VERSION = Integer.MAX_VALUE;

   /** The format read from the header of a parsed message (770-781). */
   protected int status;
   private int type;
   private int rawVersion = UNSET_VERSION;
   private boolean authenticated;

   protected ProtocolMessage() {
   }

   protected ProtocolMessage(boolean authenticated) {
      this.authenticated = authenticated;
   }

   public abstract int getFormat();

   protected abstract void readBody(ByteArrayInputStream in) throws Exception;

   protected abstract void writeBody(ByteArrayOutputStream out) throws Exception;

   public abstract void dispatch(int id, AuthenticationProtocol protocol, AuthCallback callback, AuthListener3 listener3,
         AuthListener2 listener2) throws Exception;

   public void process(int id, AuthenticationProtocol protocol, AuthCallback callback, AuthListener3 listener3,
         AuthListener2 listener2) throws Exception {
      dispatch(id, protocol, callback, listener3, listener2);
   }

   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   protected void initType(int type) {
      setType(type);
   }

   protected void setMessageType(int type) {
      setType(type);
   }

   /** The version read from the header, or Integer.MAX_VALUE when none was read. */
   public int getRawVersion() {
      return rawVersion;
   }

   /** The version written in the header: the one read, else 1. */
   public int getVersion() {
      return rawVersion != UNSET_VERSION ? rawVersion : 1;
   }

   public boolean isAuthenticated() {
      return authenticated;
   }

   public void setAuthenticated(boolean authenticated) {
      this.authenticated = authenticated;
   }

   public String getName() {
      return getClass().getSimpleName() + "(" + getFormat() + "/" + type + ")";
   }

   public void reset() {
      status = 0;
      type = 0;
      rawVersion = UNSET_VERSION;
   }

   public void parse(byte[] data) throws Exception {
      ByteArrayInputStream in = new ByteArrayInputStream(data);
      rawVersion = readInt(in);
      status = readInt(in);
      readInt(in);
      type = readInt(in);
      readBody(in);
   }

   public byte[] toBytes() throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      writeInt(out, getVersion());
      writeInt(out, getFormat());
      writeInt(out, authenticated ? 1 : 0);
      writeInt(out, type);
      writeBody(out);
      return out.toByteArray();
   }

   protected int readInt(ByteArrayInputStream in) throws Exception {
      return MessageCodec.readInt(in);
   }

   protected long readLong(ByteArrayInputStream in) throws Exception {
      byte[] bytes = new byte[8];
      in.read(bytes, 0, 8);
      return Packet.decodeLong(bytes);
   }

   protected String readString(ByteArrayInputStream in) throws Exception {
      return MessageCodec.readString(in);
   }

   protected byte[] readBytes(ByteArrayInputStream in) throws Exception {
      return MessageCodec.readBytes(in);
   }

   protected void writeInt(ByteArrayOutputStream out, int value) throws Exception {
      MessageCodec.writeInt(out, value);
   }

   protected void writeLong(ByteArrayOutputStream out, long value) throws Exception {
      out.write(Packet.encodeLong(value));
   }

   protected void writeString(ByteArrayOutputStream out, String value) throws Exception {
      MessageCodec.writeString(out, value);
   }

   protected void writeBytes(ByteArrayOutputStream out, byte[] value) throws Exception {
      MessageCodec.writeBytes(out, value);
   }

   @Override
   public String toString() {
      return getName() + " v" + getVersion();
   }
}
