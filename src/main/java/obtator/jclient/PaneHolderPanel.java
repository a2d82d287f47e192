/*
 * Panel whose updateUI restyles its LauncherView's main and secondary text panes with
 * TextPaneStyler, skipping either pane while it is still null. The constructor calls updateUI
 * again once owner is set.
 */
package obtator.jclient;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obtator.jtscomponents.plaf.TextPaneStyler;

class PaneHolderPanel extends JPanel {
    final LauncherView owner;

    // the super constructor already calls updateUI(), before the owner is set
    PaneHolderPanel(LauncherView view) {
      super();
      owner = view;
      updateUI();
    }

    @Override
    public void updateUI() {
    	String[] args = LauncherView.controlFlags();
      super.updateUI();
      JTextPane updatedPane = LauncherView.getMainTextPane(owner);
      if(args == null) {
    	  if (updatedPane != null)
    	        TextPaneStyler.apply(LauncherView.getMainTextPane(owner));
    	      // This runs whether or not the main pane existed, so the secondary pane is still
    	      // styled when the main one is absent.
    	      updatedPane = LauncherView.getSecondaryTextPane(owner);
      }
      if(args == null) {
    	  if (updatedPane == null)
    		  return;
    	  updatedPane = LauncherView.getSecondaryTextPane(owner);
      }
      TextPaneStyler.apply(updatedPane);

    }
  }
