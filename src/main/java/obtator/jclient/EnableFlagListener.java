/*
 * Action that turns the context's flag on; it never turns it off.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableFlagListener implements ActionListener {
	EnableFlagListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		m_ctx.setFlagEnabled(true);
	}
	
	private final LoginContext m_ctx;
}
