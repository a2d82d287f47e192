/*
 * Label that, before each tooltip lookup, passes its LauncherView's tooltip owner and the mouse
 * event to TooltipUpdater, then returns the standard text.
 */
package obtator.jclient;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class TooltipLabel extends JLabel {
    final LauncherView owner;

    TooltipLabel(LauncherView view) {
      super();
      owner = view;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
      TooltipUpdater.update(LauncherView.getTooltipOwner(owner), event);
      return super.getToolTipText(event);
    }
  }
