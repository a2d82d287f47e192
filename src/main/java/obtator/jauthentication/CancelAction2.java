/*
 * Tagged action for a BaseAuthDialog; performing it opens that dialog's help page and ignores the
 * event.
 */
package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

class CancelAction2 extends TaggedAction {
   CancelAction2(final BaseAuthDialog owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      owner.openHelpPage();
   }

   final BaseAuthDialog owner;
}
