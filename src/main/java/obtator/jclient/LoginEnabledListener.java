/*
 * Runs login only when credentials are present and, when formState is null, the login button is
 * also enabled; otherwise the action is ignored.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginEnabledListener implements ActionListener {
	LoginEnabledListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		String[] form = LoginContext.formState();
	boolean ready = !m_ctx.hasMissingCredentials();
	if (form == null && ready) ready = m_ctx.getLoginButton().isEnabled();
	if (!ready) return;
	m_ctx.onLogin();
}
	private final LoginContext m_ctx;
}
