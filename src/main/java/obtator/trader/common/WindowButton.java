/*
 * A JButton created with a window and an optional listener; WindowToolbar's addCloseButton adds
 * one and passes a null listener.
 */
package obtator.trader.common;

import java.awt.Window;

import javax.swing.JButton;

class WindowButton
  extends JButton
{
  private WindowButton(Window window)
  {
  }

  WindowButton(Window window, IconChangeListener listener)
  {
    this(window);
  }
}
