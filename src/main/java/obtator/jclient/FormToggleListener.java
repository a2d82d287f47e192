package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the login form's extra options. It resizes the background only when the options are
 * being opened. It then refreshes the toggle button and the layout in both cases.
 */
class FormToggleListener implements ActionListener {

    final AbstractLoginPanel owner;

    FormToggleListener(AbstractLoginPanel form) { 
        owner = form; 
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.context.isMoreOptionsShown()) {
            owner.context.setMoreOptionsShown(false);
        } else {
            owner.context.setMoreOptionsShown(true);
            AbstractLoginPanel.resizeBackgroundOf(owner);
        }
        
        // The button is updated after the flag flips, so it shows the new state.
        AbstractLoginPanel.updateMoreButtonOf(owner);
        owner.context.updateLayout();
    }
}
