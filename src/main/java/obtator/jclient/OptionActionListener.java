/*
 * Passes the action to the static LoginContext.onOptionAction for the held context; the event is
 * not inspected.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionActionListener implements ActionListener {
	OptionActionListener(final LoginContext ctx) {
		m_ctx = ctx;
	}

	public void actionPerformed(final ActionEvent e) {
		LoginContext.onOptionAction(m_ctx);
	}
	
	private final LoginContext m_ctx;
}
