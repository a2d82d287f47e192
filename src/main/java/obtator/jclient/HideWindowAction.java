/*
 * Toolbar action that hides the info panel, repacks its window so the window shrinks to the
 * remaining content, and saves the hidden mode to the client configuration so it applies next
 * time.
 */
package obtator.jclient;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.StringUtils;
import obtator.trader.action.ToolbarAction;

class HideWindowAction extends ToolbarAction {

  final InfoPanel target;

  @Override
  public void actionPerformed(final ActionEvent e) {
    target.setVisible(false);
    final Window parent = SwingUtilities.getWindowAncestor(target);
    // The panel may not be inside a window yet, and then the repack is skipped.
    if (parent != null) {
      parent.pack();
    }
    final AdInfoHolder adInfo = StringUtils.getInstance().getAdInfo();
    adInfo.setMode(AdInfoHolder.HIDDEN);
    JtsIniSettings.saveClientConfig(adInfo);
  }
  
  HideWindowAction(final InfoPanel target) {
    this.target = target;
  }
}
