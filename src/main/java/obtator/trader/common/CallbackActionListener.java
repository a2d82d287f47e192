/*
 * Adapts an ExternalLink to Swing actions: every action event calls fetch on the link and ignores
 * the event's details.
 */
package obtator.trader.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallbackActionListener
  implements ActionListener
{
  final ExternalLink callback;

  CallbackActionListener(ExternalLink callback)
  {
    this.callback = callback;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.callback.fetch();
  }
}
