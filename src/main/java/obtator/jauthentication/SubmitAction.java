/*
 * Tagged action that submits the owning ImagePanelHost through its static submitFrom, the same
 * call the Enter key listener makes.
 */
package obtator.jauthentication;

import java.awt.event.ActionEvent;

import obtator.trader.action.TaggedAction;

class SubmitAction extends TaggedAction {
   SubmitAction(final ImagePanelHost owner, final String tag) {
      super(tag);
      this.owner = owner;
   }

   @Override
   public void performAction(final ActionEvent e) {
      ImagePanelHost.submitFrom(owner);
   }

   final ImagePanelHost owner;
}
