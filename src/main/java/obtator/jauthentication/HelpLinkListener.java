package obtator.jauthentication;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * The help button of the SMS panel opens the help page of the dialog the panel is in.
 */
class HelpLinkListener implements ActionListener {
   HelpLinkListener(final SmsCodePanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      final Window window = SwingUtilities.getWindowAncestor(panel);
      if (window instanceof BaseAuthDialog) {
         ((BaseAuthDialog) window).openHelpPage();
      }
   }

   final SmsCodePanel panel;
}
