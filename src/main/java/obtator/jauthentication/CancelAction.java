package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

/**
 * Leaves the second-factor dialog through AuthenticationDialog.cancelFrom.
 */
class CancelAction extends TaggedAction {
   CancelAction(final AuthenticationDialog owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      AuthenticationDialog.cancelFrom(owner);
   }

   final AuthenticationDialog owner;
}
