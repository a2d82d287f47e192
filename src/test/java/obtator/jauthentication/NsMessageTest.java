package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** NS text messages and the binary fields of the 770-781 messages. */
class NsMessageTest {

   private static byte[] frame(String text) {
      byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
      System.arraycopy(Packet.encodeInt(data.length - NsMessageProcessor.HEADER_LENGTH), 0, data, 4, 4);
      return data;
   }

   /** Records the handler method each message reaches, with the message. */
   private static NsMessageHandler recorder(List<String> calls, List<ParsedMessage> messages) {
      return (NsMessageHandler) Proxy.newProxyInstance(NsMessageHandler.class.getClassLoader(), new Class<?>[] { NsMessageHandler.class },
            (proxy, method, args) -> {
               calls.add(method.getName());
               if (args != null && args[0] instanceof ParsedMessage) {
                  messages.add((ParsedMessage) args[0]);
               }
               return null;
            });
   }

   @Test
   void encodedMessageReadsBack() {
      String text = new StringMessage("abc").encode();
      assertEquals("#%#%000035;534;abc;", text);
      ParsedMessage msg = new NsMessageProcessor(false).parse(text.substring(NsMessageProcessor.HEADER_LENGTH));
      assertEquals(534, msg.getMessageType());
      assertEquals("35", msg.getVersionString());
      assertEquals("abc", msg.getVersionInfo().nextToken());
      assertEquals("abc;", msg.getText().substring(msg.getPosition() + msg.getDelimiter().length()));
   }

   @Test
   void framedMessagesGoToTheHandlerOfTheirId() {
      List<String> calls = new ArrayList<>();
      List<ParsedMessage> messages = new ArrayList<>();
      NsMessageProcessor processor = new NsMessageProcessor(false);
      byte[] authStart = frame("#%#%000043;" + NsMessageProcessor.NS_AUTH_START + ";version=1;");
      assertEquals(authStart.length, processor.readLength(authStart));
      processor.processNSMessage(authStart, authStart.length, false, recorder(calls, messages));
      byte[] error = frame("#%#%000035;" + NsMessageProcessor.NS_ERROR_RESPONSE + ";1;bad user;");
      processor.processNSMessage(error, error.length, false, recorder(calls, messages));
      assertEquals(List.of("onAuthStart", "onErrorResponse"), calls);
      assertEquals("43", messages.get(0).getVersionString());
      assertEquals("1", messages.get(1).getVersionInfo().nextToken());
      assertEquals("bad user", messages.get(1).getVersionInfo().nextToken());
   }

   @Test
   void binaryFrameIsUnknownAndKeptWhole() {
      List<String> calls = new ArrayList<>();
      List<ParsedMessage> messages = new ArrayList<>();
      byte[] body = { 0, 0, 0, 1, 0, 0, 3, 2 };
      byte[] framed = AuthenticationHandler.frameMessage(body);
      new NsMessageProcessor(false).processNSMessage(framed, framed.length, false, recorder(calls, messages));
      assertEquals(List.of("onUnknown"), calls);
      assertArrayEquals(framed, messages.get(0).getText().getBytes(StandardCharsets.ISO_8859_1));
   }

   @Test
   void codecWritesBigEndianIntsAndPaddedFields() throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      MessageCodec.writeInt(out, 0x01020304);
      MessageCodec.writeString(out, "hello");
      MessageCodec.writeBytes(out, new byte[] { 9, 8 });
      MessageCodec.writeString(out, null);
      MessageCodec.writeInt(out, -2);
      byte[] data = out.toByteArray();
      assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0, 0, 5, 'h', 'e', 'l', 'l', 'o', 0, 0, 0 }, java.util.Arrays.copyOf(data, 16));
      assertEquals(16 + 8 + 4 + 4, data.length);

      ByteArrayInputStream in = new ByteArrayInputStream(data);
      assertEquals(0x01020304, MessageCodec.readInt(in));
      assertEquals("hello", MessageCodec.readString(in));
      assertArrayEquals(new byte[] { 9, 8 }, MessageCodec.readBytes(in));
      assertEquals("", MessageCodec.readString(in));
      assertEquals(-2, MessageCodec.readInt(in));
   }

   @Test
   void codecRejectsALengthBeyondTheData() throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      MessageCodec.writeInt(out, 100);
      out.write(new byte[] { 'a', 'b' });
      assertThrows(IOException.class, () -> MessageCodec.readString(new ByteArrayInputStream(out.toByteArray())));
   }

   @Test
   void messageTypeComesFromTheHeader() throws Exception {
      TokenMessage sent = new TokenMessage(3);
      sent.setToken("abc");
      byte[] bytes = sent.toBytes();
      assertEquals(3, MessageCodec.peekMessageType(bytes));
      ProtocolMessage read = new MessageCodec().parseMessage(bytes);
      assertEquals(TokenMessage.class, read.getClass());
      assertEquals(3, read.getType());
      assertNull(new MessageCodec().parseMessage(new byte[] { 0, 0, 0, 1, 0, 0, 0, 9, 0, 0, 0, 0 }));
   }
}
