/*
 * Delegates the action to the context's onSecondaryAction handler; the event object is not used.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
	SecondaryActionListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(final ActionEvent e) {
		m_ctx.onSecondaryAction();
	}
	
	private final LoginContext m_ctx;
}
