/*
 * Wraps the mode listener given to LoginDialogPanel. Each accepted entry goes to the delegate
 * first, then the drop-down arrow of the user name field is refreshed from the panel's state. The
 * arrow shows only in email mode with at least one entry in the login model, the same rule
 * updateFieldStates uses. Name fields that are not a LauncherTextField are left untouched.
 */
package obtator.jclient;

import javax.swing.JTextField;

import obtator.jtscomponents.Acceptor;
import obtator.jtscomponents.NameProvider;
import obtator.trader.common.document.LauncherTextField;

class ForwardingDocumentListener implements Acceptor {
   final Acceptor listener;
   final LoginDialogPanel owner;

   ForwardingDocumentListener(LoginDialogPanel outer, Acceptor delegate) {
      this.owner = outer;
      this.listener = delegate;
   }

   @Override
   public void accept(NameProvider entry) {
      String[] flags = LoginSupport.controlFlags();
      // The delegate runs before the arrow update, so any change it makes to the mode or the saved
      // logins is reflected in the arrow.
      this.listener.accept(entry);
      JTextField field = LoginDialogPanel.accessUserNameField(this.owner);
      if (flags == null) {
         if (!(field instanceof LauncherTextField)) {
            return;
         }

         field = LoginDialogPanel.accessUserNameField(this.owner);
      }

      LauncherTextField textField = (LauncherTextField)field;
      int hasSavedEntries = LoginDialogPanel.accessEmailMode(this.owner) ? 1 : 0;
      if (flags == null) {
         if (hasSavedEntries == 0) {
            hasSavedEntries = 0;
            textField.setArrowVisible(hasSavedEntries != 0);
            LoginDialogPanel.accessUserNameField(this.owner).repaint();
            return;
         }

         hasSavedEntries = LoginDialogPanel.accessLoginModel(this.owner).size();
      }

      // The entry count is reduced to 1 or 0. Example: email mode with 3 saved entries gives 3,
      // then 1, so the arrow shows; 0 entries hides it.
      if (flags == null) {
         if (hasSavedEntries > 0) {
            hasSavedEntries = 1;
         } else {
            hasSavedEntries = 0;
         }
      }

      textField.setArrowVisible(hasSavedEntries != 0);
      LoginDialogPanel.accessUserNameField(this.owner).repaint();
   }
}
