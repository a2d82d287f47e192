/*
 * Shows the localized password-expired text with the given component as parent. Any message
 * already on the shared notice frame is cleared first, and nothing happens when no user name is
 * set.
 */
package obtator.jauthentication;

import java.awt.Component;
import obtator.ji18n.Messages;

final class PasswordExpiredTask implements Runnable {

    final Component parent;
    
    PasswordExpiredTask(Component component) {
        this.parent = component;
    }
    
    @Override
    public void run() {
        String accountName = BaseMessage.getUserName();
        if (accountName != null) {
            if (PasswordNoticeFrame.getInstance() != null) {
                PasswordNoticeFrame.clearMessageFor(PasswordNoticeFrame.getInstance());
            }
            String exText = Messages.getMessage("Password_expired");

            // Passes null where the lockout task passes its follow-up runnable.
            PasswordNoticeFrame.showMessageWith(exText, this.parent, null);
        }
    }
}
