/*
 * Delegates the action to the context's onSelectRegion handler; the event object is not used.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectRegionListener implements ActionListener {
	SelectRegionListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		m_ctx.onSelectRegion();
	}
	private final LoginContext m_ctx;
}
