/*
 * Bridges a trigger from the user name field's custom UI to LoginDialogPanel.showDemoDialog, which
 * opens the saved-login popup.
 */
package obtator.jclient;

import obtator.jtscomponents.plaf.TriggerListener;

class LoginActionAdapter implements TriggerListener {
   final LoginDialogPanel owner;

   LoginActionAdapter(LoginDialogPanel outer) {
      this.owner = outer;
   }

   @Override
   public void triggered() {
      this.owner.showDemoDialog();
   }
}
