/*
 * Forwards the action to the context's onNoUsernameLoginToDemo handler; the event itself is not
 * read.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoUsernameDemoListener implements ActionListener {
	NoUsernameDemoListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(final ActionEvent e) {
		m_ctx.onNoUsernameLoginToDemo();
	}
	
	private final LoginContext m_ctx;
}
