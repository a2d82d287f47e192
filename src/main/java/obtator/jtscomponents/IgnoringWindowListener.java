/*
 * A window listener for a ManagedDialog that acts on no event. It overrides activated and closed
 * with empty bodies, and WindowAdapter's other callbacks are already empty.
 */
package obtator.jtscomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IgnoringWindowListener extends WindowAdapter {
	
	final ManagedDialog owner;
	
	IgnoringWindowListener(ManagedDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void windowActivated(final WindowEvent e) {
		// do nothing
	}
	
	@Override
	public void windowClosed(final WindowEvent e) {
		// do nothing
	}

}
