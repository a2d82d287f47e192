/*
 * Delegates the action to the context's onUseSsl handler, ignoring the event.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseSslListener implements ActionListener {
	UseSslListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		m_ctx.onUseSsl();
	}
	
	private final LoginContext m_ctx;
}
