package obtator.trader.common;

import java.awt.Window;

/**
 * Holds a window whose on-top state OnTopManager follows.
 */
public interface WindowHolder
{
	Window getWindow();

	/**
	 * Sets up the initial on-top state, once the window may stay on top.
	 */
	void initOnTop();
}
