/*
 * Swaps the user name text when the login mode switches, queued by LoginDialogPanel.onModeSwitch.
 * In email mode it stores the typed text in the panel's lastText and shows the label of the last
 * entry in the login model. A null or empty model gives an empty string instead. Outside email
 * mode it writes back lastText when one was stored. In every case the whole text ends up selected,
 * so typing replaces it.
 */
package obtator.jclient;

import obtator.jclient.login.LinkEntries;
import obtator.jtscomponents.NameProvider;

class RestoreTextRunnable implements Runnable {
   final LoginDialogPanel owner;

   RestoreTextRunnable(LoginDialogPanel outer) {
      this.owner = outer;
   }

   @Override
   public void run() {
      String[] flags = LoginSupport.controlFlags();
      LoginDialogPanel panel = this.owner;
      if (flags == null) {
         if (LoginDialogPanel.accessEmailMode(panel)) {
            LoginDialogPanel.setLastText(this.owner, LoginDialogPanel.accessUserNameField(this.owner).getText());
            Object entry = LoginDialogPanel.accessLoginModel(this.owner);
            String lastLogin;
            if (flags == null) {
               if (entry == null || ((LinkEntries)entry).size() <= 0) {
                  lastLogin = "";
               } else {
                  // The newest entry is the last one in the list, index size() - 1; with 3 entries
                  // that is index 2.
                  entry = LoginDialogPanel.accessLoginModel(this.owner).getComponents().get(LoginDialogPanel.accessLoginModel(this.owner).size() - 1);
                  lastLogin = ((NameProvider)entry).getLabel();
               }
            } else {
               lastLogin = ((NameProvider)entry).getLabel();
            }

            LoginDialogPanel.accessUserNameField(this.owner).setText(lastLogin);
            if (flags == null) {
               LoginDialogPanel.accessUserNameField(this.owner).setSelectionStart(0);
               panel = this.owner;
               LoginDialogPanel.accessUserNameField(panel).setSelectionEnd(LoginDialogPanel.accessUserNameField(this.owner).getText().length());
               return;
            }
         }

         panel = this.owner;
      }

      if (flags == null) {
         // A null lastText, as before any run in email mode, leaves the current text in place.
         if (LoginDialogPanel.getLastText(panel) != null) {
            LoginDialogPanel.accessUserNameField(this.owner).setText(LoginDialogPanel.getLastText(this.owner));
         }

         LoginDialogPanel.accessUserNameField(this.owner).setSelectionStart(0);
         panel = this.owner;
      }

      // Selecting from 0 to the text length lets the next keystroke replace the restored text.
      LoginDialogPanel.accessUserNameField(panel).setSelectionEnd(LoginDialogPanel.accessUserNameField(this.owner).getText().length());
   }
}
