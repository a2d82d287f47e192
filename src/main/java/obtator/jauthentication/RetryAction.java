package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

/**
 * Leaves the device choice without choosing, through AccountSelectionDialog.cancelFrom.
 */
class RetryAction extends TaggedAction {
   RetryAction(final AccountSelectionDialog owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      AccountSelectionDialog.cancelFrom(owner);
   }

   final AccountSelectionDialog owner;
}
