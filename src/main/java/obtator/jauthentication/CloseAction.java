/*
 * Tagged action that closes a PasswordNoticeFrame.
 */
package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;
import obtator.trader.common.tag.LocalizedTag;

class CloseAction extends TaggedAction {
   CloseAction(final PasswordNoticeFrame owner, final LocalizedTag tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      // Called before dispose, so whatever it runs still sees the frame undisposed.
      PasswordNoticeFrame.runPendingFor(owner);
      owner.dispose();
   }

   final PasswordNoticeFrame owner;
}
