/*
 * Repaints the owning toolbar's window when a button's icon property changes, ignoring other
 * properties and toolbars that have no window.
 */
package obtator.trader.common;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IconChangeListener
  implements PropertyChangeListener
{
  final WindowToolbar owner;

  IconChangeListener(WindowToolbar owner)
  {
    this.owner = owner;
  }
  
  public void propertyChange(PropertyChangeEvent e)
  {
    if (("icon" != e.getPropertyName()) || (this.owner.getWindow() == null)) {
      return;
    }
    this.owner.getWindow().repaint();
  }
}
