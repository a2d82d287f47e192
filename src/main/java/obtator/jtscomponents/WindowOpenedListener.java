/*
 * When the window first opens, asks OnTopManager to refresh the toolbar's window. It is registered
 * as a listener with WindowAdapter's other callbacks left empty.
 */
package obtator.jtscomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import obtator.trader.common.WindowToolbar;

final class WindowOpenedListener extends WindowAdapter {
	
	final WindowToolbar source;
	
	WindowOpenedListener(WindowToolbar source) {
		this.source = source;
	}
	
	@Override
	public void windowOpened(final WindowEvent e) {
		OnTopManager.refreshWindow(source.getWindow());
	}

}
