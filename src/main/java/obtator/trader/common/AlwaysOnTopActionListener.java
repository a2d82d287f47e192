/*
 * Forwards a click to the on-top manager: each action sets the window's on-top state to whether
 * the pin toggle is selected at that moment.
 */
package obtator.trader.common;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jtscomponents.OnTopManager;

class AlwaysOnTopActionListener
  implements ActionListener
{
  final Window window;

  final PinToggleButton checkBox;

  AlwaysOnTopActionListener(PinToggleButton checkBox, Window window)
  {
    this.checkBox = checkBox;
    this.window = window;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    OnTopManager.setOnTop(this.window, this.checkBox.isSelected());
  }
}
