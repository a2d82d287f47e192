package obtator.jauthentication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the primary part of the owning dialog on action.
  * */
class ConfirmListener implements ActionListener {
   
   // ////////////////////////////////////////////////////////////////////////
   // Representation
   // ////////////////////////////////////////////////////////////////////////
   
   final AuthenticationDialog owner;
   
   // ////////////////////////////////////////////////////////////////////////
   // Construction and Initialization
   // ////////////////////////////////////////////////////////////////////////
   
   /**
    * Constructs a new system instance.
    * @param dialog the owning dialog.
    */
   ConfirmListener(AuthenticationDialog dialog) {
      this.owner = dialog;
   }
   
   // ////////////////////////////////////////////////////////////////////////
   // Processing
   // ////////////////////////////////////////////////////////////////////////
   
   @Override
   public void actionPerformed(ActionEvent e) {
     AuthenticationDialog.showPrimaryFor(this.owner);
   }
}
// EOF
