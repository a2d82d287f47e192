/*
 * Key listener that submits the ImagePanelHost form through submitFrom when Enter is released;
 * other keys are ignored.
 */
package obtator.jauthentication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *
 * Allows pressing Enter to submit form.
 */
class EnterKeyListener extends KeyAdapter {
   @Override
   public void keyReleased(final KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         ImagePanelHost.submitFrom(dialog);
      }
   }

   final ImagePanelHost dialog;

   EnterKeyListener(final ImagePanelHost dialog) {
      this.dialog = dialog;
   }
}
