/*
 * An empty JComponent that records its ImageWaiter owner and ignores look-and-feel updates.
 */
package obtator.trader.common;

import javax.swing.JComponent;

class EmptyComponent
  extends JComponent
{
  final ImageWaiter owner;

  EmptyComponent(ImageWaiter owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void updateUI() {}
}
