/*
 * Event-queue task that resizes the window to its preferred size, revalidates it through
 * ComponentUtils and repaints it.
 */
package obtator.jtscomponents.plaf;

import java.awt.Window;

import obtator.trader.common.ComponentUtils;

final class WindowRepacker implements Runnable
{
	final Window window;

	WindowRepacker(Window window)
	{
		this.window = window;
	}

	public void run()
	{
		window.pack();
		ComponentUtils.revalidateComponent(window);
		window.repaint();
	}
}
