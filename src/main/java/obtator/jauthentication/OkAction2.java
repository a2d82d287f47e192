/*
 * Tagged action that confirms an AccountSelectionDialog by calling its static confirmFrom with the
 * owner; the event is ignored.
 */
package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

class OkAction2 extends TaggedAction {
   OkAction2(final AccountSelectionDialog owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      AccountSelectionDialog.confirmFrom(owner);
   }

   final AccountSelectionDialog owner;
}
