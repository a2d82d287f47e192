package obtator.jauthentication;

import obtator.ji18n.Messages;

/**
 * A task to handle an impending password expiration notification.
  * */
final class PasswordExpiryTask implements Runnable {
    
    // ////////////////////////////////////////////////////////////////////////
    // Representation
    // ////////////////////////////////////////////////////////////////////////
    
    final long expiresIn;
    
    // ////////////////////////////////////////////////////////////////////////
    // Construction
    // ////////////////////////////////////////////////////////////////////////
    
    /**
     * @param duration the time left until the password expires.
     */
    PasswordExpiryTask(long duration) {
        this.expiresIn = duration;
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // Command Pattern
    // ////////////////////////////////////////////////////////////////////////

    @Override
    public void run() {
        String accountName = BaseMessage.getUserName();
      // check for the notice window
      PasswordNoticeFrame frame = PasswordNoticeFrame.getInstance();
      
      // clear the current notice
      if (accountName != null) {
          if (frame != null) {
              PasswordNoticeFrame.clearMessageFor(PasswordNoticeFrame.getInstance());
          }
      }
      else if (frame != null) {
          PasswordNoticeFrame.clearMessageFor(frame);
      }
      String message = Messages.getMessage("Password_to_expire",
         String.valueOf(this.expiresIn));
      PasswordNoticeFrame.showMessageText(message);
   }
}
// EOF
