package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormToggleListener implements ActionListener {

    final LoginFormPanel owner;

    FormToggleListener(LoginFormPanel form) { 
        owner = form; 
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Collapsing only clears the flag, while expanding also rebuilds the expanded content
        // through expand.
        if (owner.frame.isExpanded()) {
            owner.frame.setExpanded(false);
        } else {
            owner.frame.setExpanded(true);
            LoginFormPanel.expand(owner);
        }
        
        // The toggle and layout are refreshed after either branch so that they match the new
        // expanded state.
        LoginFormPanel.updateToggle(owner);
        owner.frame.updateLayout();
    }
}
