/*
 * Responds to an action event by fetching the system-status URL; the panel it was built with is
 * kept in owner.
 */
package obtator.jconnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.trader.common.url.UrlBase;

class CloseUrlListener implements ActionListener {
	
	CloseUrlListener(final ActionPanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		UrlBase.SYSTEM_STATUS.fetch();
	}
	
	final ActionPanel owner;
}
