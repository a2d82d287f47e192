/*
 * Opens the saved-login popup under the user name field when the panel is in email mode and its
 * login model has entries; LoginDialogPanel.showDemoDialog hands it to StringUtils.runOnEdt.
 */
package obtator.jclient;

import obtator.jtscomponents.IconButtonPopup;

class DemoDialogRunnable implements Runnable {
   final LoginDialogPanel owner;

   DemoDialogRunnable(LoginDialogPanel outer) {
      this.owner = outer;
   }

   @Override
   public void run() {
      String[] flags = LoginSupport.controlFlags();
      // With controlFlags() null, nothing opens outside email mode; in email mode entryCount
      // becomes the model size, and a null model counts as 0.
      int entryCount = LoginDialogPanel.accessEmailMode(this.owner) ? 1 : 0;
      if (flags == null) {
         if (entryCount == 0) {
            return;
         }

         entryCount = LoginDialogPanel.accessLoginModel(this.owner) == null ? 0 : LoginDialogPanel.accessLoginModel(this.owner).size();
      }

      if (entryCount > 0) {
         // When controlFlags() is null, reaching this line means entryCount came from a non-null
         // model, so getComponents is called on an existing model.
         IconButtonPopup dialog = new IconButtonPopup(this.owner.getUserNameField(), LoginDialogPanel.accessLoginModel(this.owner).getComponents(), LoginDialogPanel.accessOnSubmitListener(this.owner), LoginDialogPanel.accessOnModeListener(this.owner));
         dialog.show();
      }
   }
}
