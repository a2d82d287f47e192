/*
 * Button handler that forwards a click to the competition listener's onUserTerminateLogin; the
 * event itself is not inspected.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TerminateButtonListener implements ActionListener {
   
   final CompetitionDialog dialog;
   final CompetitionListener listener;
   
   TerminateButtonListener(CompetitionDialog dialog, CompetitionListener listener) {
      this.dialog = dialog;
      this.listener = listener;
   }
   
   @Override
   public void actionPerformed(ActionEvent event) {
      listener.onUserTerminateLogin();
   }
}
