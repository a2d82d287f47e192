package obtator.jclient;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Shows or hides the login form's side panel and adjusts the form's preferred width to match, then
 * asks the form to refresh later.
 */
class PanelVisibilityListener implements ActionListener {

    final AbstractLoginPanel owner;

    PanelVisibilityListener(AbstractLoginPanel form) { 
        owner = form; 
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Visibility is read before it is toggled, so isShown is the old state.
        boolean isShown = owner.sidePanel.isVisible();
        // Showing the panel widens the form by a third of the panel's width, so a 300 px panel
        // adds 100. Hiding it adds 0, which returns the form to its base width.
        int panelWidth = isShown
                ? 0
                : owner.sidePanel.getPreferredSize().width;

        owner.setPreferredSize(new Dimension(owner.getPanelWidth() + panelWidth / 3, owner.getPanelHeight()));

        JPanel session = owner.sidePanel;
        session.setVisible(!isShown);
        
        owner.refreshLater();
    }
}
