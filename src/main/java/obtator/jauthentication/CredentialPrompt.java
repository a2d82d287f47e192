package obtator.jauthentication;

import java.awt.Window;

/**
 * The choice of second-factor device (AccountSelectionDialog): how the modal dialog ended and the
 * device chosen, if any.
 */
class CredentialPrompt {
   private final LoginOptions result;
   private final PublishCredentials selected;

   private CredentialPrompt(LoginOptions result, PublishCredentials selected) {
      this.result = result;
      this.selected = selected;
   }

   static CredentialPrompt show(Window owner, DialogBuilder builder) {
      AccountSelectionDialog dialog = AccountSelectionDialog.create(owner, builder);
      TokenProtocol protocol = dialog.getSelected();
      PublishCredentials selected = protocol == null ? null : new PublishCredentials(protocol, protocol.getDisplayName(), protocol.toId());
      return new CredentialPrompt(dialog.buildResult(), selected);
   }

   AuthDialogResult getResult() {
      return result;
   }

   PublishCredentials getSelectedCredentials() {
      return selected;
   }
}
