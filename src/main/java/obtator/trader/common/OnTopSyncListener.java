/*
 * Keeps the pin toggle in step with the window: any property change sets the toggle's selection
 * from the window's on-top state.
 */
package obtator.trader.common;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import obtator.jtscomponents.OnTopWindow;

class OnTopSyncListener
  implements PropertyChangeListener
{
  final Window window;

  final PinToggleButton checkBox;

  OnTopSyncListener(PinToggleButton checkBox, Window window)
  {
    this.checkBox = checkBox;
    this.window = window;
  }
  
  public void propertyChange(PropertyChangeEvent e)
  {
    // The window must implement OnTopWindow, or this cast throws ClassCastException on the first
    // event.
    this.checkBox.setSelected(((OnTopWindow)this.window).onTop());
  }
}
