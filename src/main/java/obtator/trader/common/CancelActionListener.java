/*
 * Routes a cancel action. When the event comes from a root pane, the first Callback component on
 * that pane's layered pane handles it; otherwise the wrapped listener does.
 */
package obtator.trader.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

import obtator.jtscomponents.Callback;

final class CancelActionListener
  extends AbstractAction
{
  final ActionListener listener;

  CancelActionListener(ActionListener listener)
  {
    this.listener = listener;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if ((e.getSource() instanceof JRootPane))
    {
      JLayeredPane layeredPane = ((JRootPane)e.getSource()).getLayeredPane();
      // Components are checked in layered-pane index order, and a root pane with no Callback among
      // them falls through to the wrapped listener.
      for (int index = 0; index < layeredPane.getComponentCount(); index++) {
        Component component = layeredPane.getComponent(index);
        if ((component instanceof Callback))
        {
          ((Callback)component).perform();
          // Returning here keeps the wrapped listener from also running, so only one handler
          // reacts to a given cancel.
          return;
        }
      }
    }
    this.listener.actionPerformed(e);
  }
}
