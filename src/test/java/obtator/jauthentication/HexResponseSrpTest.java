package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import obtator.jclient.login.LoginSession;

/** The client side of the 777 SRP-6 exchange against a server computed here. */
class HexResponseSrpTest {
   /** The 1024-bit group of RFC 5054. */
   private static final BigInteger N = new BigInteger("EEAF0AB9ADB38DD69C33F80AFA8FC5E86072618775FF3C0B9EA2314C9C256576"
         + "D674DF7496EA81D3383B4813D692C6E0E0D5D8E250B98BE48E495C1D6089DAD15DC7D7B46154D6B6CE8EF4AD69B15D49"
         + "82559B297BCF1885C529F566660E57EC68EDBC3C05726CC02FD4CBF4976EAA9AFD5138FE8376435B9FC61D2FC0EB06E3", 16);
   private static final BigInteger G = BigInteger.valueOf(2);
   private static final BigInteger K = BigInteger.valueOf(3);

   private final List<ProtocolMessage> sent = new ArrayList<>();

   private final AuthCallback callback = new AuthCallback() {
      @Override
      public void handleResponse(int id, ProtocolMessage message) {
         sent.add(message);
      }

      @Override
      public void abort() {
      }

      @Override
      public void retry(int id) {
      }

      @Override
      public void setLoginState(int state) {
      }

      @Override
      public void handleError(int errorCode) {
      }

      @Override
      public void failAuthentication(int id, String reason) {
         sent.add(null);
      }
   };

   private static byte[] hash(byte[]... parts) throws Exception {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      for (byte[] part : parts) {
         digest.update(part);
      }
      return digest.digest();
   }

   private static byte[] bytes(BigInteger value) {
      return ByteUtils.stripLeadingZeros(value.toByteArray());
   }

   /** A server message: the header, then the nine fields of HexResponse. */
   private static HexResponse serverMessage(int type, String... fields) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int value : new int[] { 1, HexResponse.MESSAGE_ID, 0, type }) {
         MessageCodec.writeInt(out, value);
      }
      for (int i = 0; i < 9; i++) {
         MessageCodec.writeString(out, i < fields.length ? fields[i] : "");
      }
      HexResponse message = new HexResponse();
      message.parse(out.toByteArray());
      return message;
   }

   /** The fields of a message the client sent, as the server reads them. */
   private static List<String> fields(ProtocolMessage message, int type) throws Exception {
      ByteArrayInputStream in = new ByteArrayInputStream(message.toBytes());
      MessageCodec.readInt(in);
      assertEquals(HexResponse.MESSAGE_ID, MessageCodec.readInt(in));
      MessageCodec.readInt(in);
      assertEquals(type, MessageCodec.readInt(in));
      List<String> fields = new ArrayList<>();
      for (int i = 0; i < 9; i++) {
         fields.add(MessageCodec.readString(in));
      }
      return fields;
   }

   /**
    * Runs the exchange with the client's password; returns the server's M1 and key, the client's
    * M1 and session token. The key K = H(S) is a number, as the client's session token: M1 takes
    * its bytes without leading zeros, like every other value.
    */
   private String[] exchange(String password) throws Exception {
      sent.clear();
      String user = "alice";
      BigInteger salt = new BigInteger(64, new Random(1));
      BigInteger x = new BigInteger(1, hash(bytes(salt), hash((user + ":secret").getBytes(StandardCharsets.US_ASCII))));
      BigInteger verifier = G.modPow(x, N);

      AuthenticationProtocol protocol = new AuthenticationProtocol(new LoginSession(user, password, null, null), false, false);
      serverMessage(2, N.toString(16), G.toString(16)).dispatch(7, protocol, callback, null, null);
      BigInteger a = new BigInteger(fields(sent.get(0), 3).get(4), 16);

      BigInteger b = new BigInteger(256, new Random(2));
      BigInteger bPublic = K.multiply(verifier).add(G.modPow(b, N)).mod(N);
      serverMessage(4, "", "", "", salt.toString(16), "", bPublic.toString(16)).dispatch(7, protocol, callback, null, null);
      String clientProof = fields(sent.get(1), 5).get(6);

      BigInteger u = new BigInteger(1, hash(bytes(a), bytes(bPublic)));
      BigInteger s = a.multiply(verifier.modPow(u, N)).modPow(b, N);
      BigInteger key = new BigInteger(1, hash(bytes(s)));
      byte[] hn = hash(bytes(N));
      byte[] hg = hash(bytes(G));
      byte[] xor = new byte[hn.length];
      for (int i = 0; i < xor.length; i++) {
         xor[i] = (byte) (hn[i] ^ hg[i]);
      }
      BigInteger m1 = new BigInteger(1, hash(xor, hash(user.getBytes(StandardCharsets.US_ASCII)), bytes(salt), bytes(a), bytes(bPublic), bytes(key)));
      return new String[] { m1.toString(16), key.toString(16), clientProof,
            protocol.getSessionToken().getValue().toString(16) };
   }

   @Test
   void clientProofMatchesTheServerForTheRightPassword() throws Exception {
      // client secrets until one gives a key with a leading zero byte (1 in 256)
      boolean shortKey = false;
      for (int i = 0; i < 5000 && !shortKey; i++) {
         String[] values = exchange("secret");
         assertEquals(values[0], values[2]);
         assertEquals(values[1], values[3]);
         shortKey = values[1].length() <= 38;
      }
      assertTrue(shortKey);
   }

   @Test
   void firstMessageCarriesTheUserName() throws Exception {
      AuthenticationProtocol protocol = new AuthenticationProtocol(new LoginSession("alice", "secret", null, null), false, false);
      new ConfigMessage(2).dispatch(7, protocol, callback, null, null);
      String key = fields(sent.get(0), 1).get(7);
      assertEquals("alice", new String(new BigInteger(key, 16).toByteArray(), StandardCharsets.US_ASCII));
   }
}
