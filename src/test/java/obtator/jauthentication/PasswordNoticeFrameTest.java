package obtator.jauthentication;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The password notices that the login shows in their own window. */
class PasswordNoticeFrameTest {

   @Test
   void expiryNoticeShowsWithoutUserNameOrEarlierNotice() throws Exception {
      String userName = BaseMessage.getUserName();
      BaseMessage.setUserName(null);
      try {
         SwingUtilities.invokeAndWait(new PasswordExpiryTask(3));
         SwingUtilities.invokeAndWait(() -> assertTrue(PasswordNoticeFrame.isNoticeVisible()));
      } finally {
         BaseMessage.setUserName(userName);
      }
   }
}
