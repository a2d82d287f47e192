/*
 * Shows the localized password-lockout text with the given component as parent. Any message on an
 * existing shared notice frame is cleared first, and nothing happens when no user name is set.
 */
package obtator.jauthentication;

import java.awt.Component;
import obtator.ji18n.Messages;

final class PasswordLockoutTask implements Runnable  {

    final Component parent;
    
    final Runnable onLockout;
    
    PasswordLockoutTask(Component component, Runnable task) {
        this.parent = component;
        this.onLockout = task;
    }
    
    @Override
    public void run() {
        String accountName = BaseMessage.getUserName();
        if (accountName != null) {
            if (PasswordNoticeFrame.getInstance() != null) {
                PasswordNoticeFrame.clearMessageFor(PasswordNoticeFrame.getInstance());
            }
            String exText = Messages.getMessage("Password_lockout");

            // The onLockout runnable is handed to the notice as given; this task never runs it
            // itself.
            PasswordNoticeFrame.showMessageWith(exText, this.parent, this.onLockout);
        }
    }
}
