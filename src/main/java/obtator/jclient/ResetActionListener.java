/*
 * Resets the held context through the static LoginContext.reset whenever the action fires.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	ResetActionListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		LoginContext.reset(m_ctx);
	}
	
	private final LoginContext m_ctx;
}
