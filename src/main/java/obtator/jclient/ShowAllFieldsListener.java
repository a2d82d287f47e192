/*
 * Delegates the action to the context's onShowAllFields handler; the event object is not used.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllFieldsListener implements ActionListener {
	ShowAllFieldsListener(LoginContext ctx) {
		m_ctx = ctx;
	}

	public void actionPerformed(ActionEvent e) {
		m_ctx.onShowAllFields();
	}

	private final LoginContext m_ctx;
}
