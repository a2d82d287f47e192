package obtator.jauthentication;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every change of the card values field updates whether the card dialog can be submitted.
 */
class DocumentChangeListener implements DocumentListener {
   DocumentChangeListener(final ImagePanelHost dialog) {
      this.dialog = dialog;
   }

   @Override
   public void insertUpdate(final DocumentEvent e) {
      ImagePanelHost.refreshSubmitState(dialog);
   }

   @Override
   public void removeUpdate(final DocumentEvent e) {
      ImagePanelHost.refreshSubmitState(dialog);
   }

   @Override
   public void changedUpdate(final DocumentEvent e) {
      ImagePanelHost.refreshSubmitState(dialog);
   }

   final ImagePanelHost dialog;
}
