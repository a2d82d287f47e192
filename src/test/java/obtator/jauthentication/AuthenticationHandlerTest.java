package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import obtator.iserver.IsvToken;
import obtator.jclient.login.LoginSession;

/** The legacy exchange (protocol version 0): the 1691 challenge is answered with a 1692 packet. */
class AuthenticationHandlerTest {

   @Test
   void legacyChallengeIsAnsweredWithTheDigestOfUserAndPassword() throws Exception {
      List<byte[]> sent = new ArrayList<>();
      LoginSession session = new LoginSession("alice", "secret", null, null);
      Authenticator authenticator = new Authenticator() {
         @Override public LoginSession getLoginSession() { return session; }
         @Override public void send(byte[] frame) { sent.add(frame); }
         @Override public boolean isLoggingEnabled() { return false; }
         @Override public boolean isRelogin() { return false; }
         @Override public void onAuthenticationCompleted() { }
         @Override public void connect(IsvToken token) { }
         @Override public void process() { }
         @Override public void startup() { }
         @Override public boolean isSecondFactor() { return false; }
         @Override public void notifyFailure() { }
      };
      byte[] challenge = new byte[16];
      Arrays.fill(challenge, (byte) 0x5a);
      byte[] frame = AuthenticationHandler.frameMessage(new Packet(AuthenticationHandler.AUTH_CHALLENGE_ID, new TaggedMessage(challenge, 7).toBytes()).toBytes());

      new AuthenticationHandler(authenticator, AuthenticationHandler.AuthenticationType.LOGIN).processIncoming(1, frame, frame.length);

      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] mixed = md5.digest("alicesecret".getBytes());
      for (int i = 0; i < 16; i++) {
         mixed[i] ^= challenge[i];
      }
      byte[] expected = AuthenticationHandler.frameMessage(new Packet(AuthenticationHandler.AUTH_CHALLENGE_ANSWER_ID, new TaggedMessage(md5.digest(mixed), 7).toBytes()).toBytes());
      assertEquals(1, sent.size());
      assertArrayEquals(expected, sent.get(0));
   }
}
