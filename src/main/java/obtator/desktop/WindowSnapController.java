/*
 * Registers and unregisters group windows, snaps one by a SnapType, switches snapping on or off
 * and refreshes.
 */
package obtator.desktop;

import obtator.jclient.IToFrontAsGroupWindow;

public interface WindowSnapController {

	     boolean snapTo(IToFrontAsGroupWindow window, SnapType snapType);

	     boolean removeWindow(IToFrontAsGroupWindow window);

	     boolean addWindow(IToFrontAsGroupWindow window);

	     void setEnabled(boolean enabled, boolean update);

	     void refresh();
	  }
