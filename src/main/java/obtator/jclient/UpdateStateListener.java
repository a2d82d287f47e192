/*
 * Updates the context's state, then runs the static afterStateUpdate hook for the same context, in
 * that order.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateStateListener implements ActionListener {
	UpdateStateListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(final ActionEvent e) {
		m_ctx.updateState();
		LoginContext.afterStateUpdate(m_ctx);
	}
	
	private final LoginContext m_ctx;
}
