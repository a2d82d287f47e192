package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import obtator.jclient.login.LoginSession;
import obtator.jclient.readonly.TwsReadOnlyLaunchController;

/**
 * The 776 temporary code (TokenMessage, AuthenticationTask): the server's challenge opens the code
 * prompt, which is answered from here as a user would; the client answers SHA1(id | code). The 775
 * security code prompt (AuthTask) ends the same way when cancelled.
 */
class AuthenticationTaskTest {
   /** A challenge id with its top bit set: its sign byte is not hashed. */
   private static final String CHALLENGE = "9f3c5a7b12e4d608";

   private final List<Object> sent = new CopyOnWriteArrayList<>();

   private final AuthCallback callback = new AuthCallback() {
      @Override
      public void handleResponse(int id, ProtocolMessage message) {
         if (message != null) {
            sent.add(message);
         }
      }

      @Override
      public void abort() {
         sent.add("abort");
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
      }
   };

   private final AuthListener2 settings = new AuthListener2() {
      @Override
      public TwsReadOnlyLaunchController getReadOnlyLaunch() {
         return null;
      }

      @Override
      public void setFlag(boolean flag) {
      }
   };

   /** The server's 776/2, then the prompt ended with the given button (and code). */
   private void challengeAnswered(String code, boolean ok) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      for (int value : new int[] { 1, TokenMessage.MESSAGE_TYPE, 0, 2 }) {
         MessageCodec.writeInt(out, value);
      }
      for (String field : new String[] { CHALLENGE, "", "" }) {
         MessageCodec.writeString(out, field);
      }
      TokenMessage challenge = new TokenMessage();
      challenge.parse(out.toByteArray());
      AuthListener3 progress = (AuthListener3) Proxy.newProxyInstance(AuthListener3.class.getClassLoader(),
            new Class<?>[] { AuthListener3.class }, (proxy, method, args) -> null);
      AuthenticationProtocol protocol = new AuthenticationProtocol(new LoginSession("alice", "secret", null, null), false, false);
      challenge.dispatch(7, protocol, callback, progress, settings);

      JDialog[] dialog = new JDialog[1];
      assertTrue(await(() -> (dialog[0] = prompt()) != null), "no code prompt");
      SwingUtilities.invokeAndWait(() -> {
         JOptionPane pane = find(dialog[0], JOptionPane.class, null);
         find(pane, JTextField.class, null).setText(code);
         Object button = ok ? pane.getInitialValue() : pane.getOptions()[1];
         find(pane, JButton.class, button).doClick();
      });
      assertTrue(await(() -> !sent.isEmpty()), "no answer");
   }

   @Test
   void answerIsTheDigestOfTheChallengeAndTheCode() throws Exception {
      challengeAnswered("123456", true);
      ByteArrayInputStream in = new ByteArrayInputStream(((TokenMessage) sent.get(0)).toBytes());
      MessageCodec.readInt(in);
      assertEquals(TokenMessage.MESSAGE_TYPE, MessageCodec.readInt(in));
      MessageCodec.readInt(in);
      assertEquals(3, MessageCodec.readInt(in));
      MessageCodec.readString(in);
      MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
      sha1.update(new BigInteger(CHALLENGE, 16).toByteArray(), 1, 8);
      sha1.update("123456".getBytes(StandardCharsets.US_ASCII));
      assertEquals(new BigInteger(1, sha1.digest()), new BigInteger(MessageCodec.readString(in), 16));
   }

   @Test
   void cancelledPromptAbortsWithoutAnswer() throws Exception {
      challengeAnswered("123456", false);
      assertEquals(List.of("abort"), sent);
   }

   @Test
   void cancelledSecurityCodePromptWithoutUserNameSendsNoAnswer() throws Exception {
      String userName = BaseMessage.getUserName();
      BaseMessage.setUserName(null);
      try {
         AuthListener3 progress = (AuthListener3) Proxy.newProxyInstance(AuthListener3.class.getClassLoader(),
               new Class<?>[] { AuthListener3.class }, (proxy, method, args) -> null);
         AuthenticationProtocol protocol = new AuthenticationProtocol(new LoginSession("alice", "secret", null, null), false, false);
         new AuthTask(new SecurityCodeChallenge(2), 7, protocol, callback, progress, settings).run();
         JDialog[] dialog = new JDialog[1];
         assertTrue(await(() -> (dialog[0] = prompt()) != null), "no code prompt");
         SwingUtilities.invokeAndWait(() -> {
            JOptionPane pane = find(dialog[0], JOptionPane.class, null);
            find(pane, JButton.class, pane.getOptions()[1]).doClick();
         });
         assertTrue(await(() -> !sent.isEmpty()), "no answer");
         SwingUtilities.invokeAndWait(() -> { });
      } finally {
         BaseMessage.setUserName(userName);
      }
      assertEquals(List.of("abort"), sent);
   }

   private static JDialog prompt() {
      for (Window window : Window.getWindows()) {
         if (window instanceof JDialog && window.isShowing()) {
            return (JDialog) window;
         }
      }
      return null;
   }

   /** The first component of the type under the container, with the given text for a button. */
   private static <T extends Component> T find(Container container, Class<T> type, Object text) {
      for (Component child : container.getComponents()) {
         if (type.isInstance(child) && child.isShowing()
               && (text == null || text.equals(((JButton) child).getText()))) {
            return type.cast(child);
         }
         if (child instanceof Container) {
            T found = find((Container) child, type, text);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   private static boolean await(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      return condition.getAsBoolean();
   }
}
