package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

/**
 * Submits the code of the second-factor dialog through AuthenticationDialog.submitFrom.
 */
class OkAction extends TaggedAction {
   OkAction(final AuthenticationDialog owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      AuthenticationDialog.submitFrom(owner);
   }

   final AuthenticationDialog owner;
}
