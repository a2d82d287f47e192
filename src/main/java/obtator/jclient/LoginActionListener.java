/*
 * Starts a login after checks on the form.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jauthentication.ByteUtils;

class LoginActionListener implements ActionListener {
	LoginActionListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent e) {
		String[] form = LoginContext.formState();
	// With formState null, stops on missing credentials, on a user name for which
	// ByteUtils.encrypt returns null (handled by onLongUsername), or on a disabled login button;
	// otherwise login runs without checks.
	if (form == null) {
	if (m_ctx.hasMissingCredentials()) { 
		m_ctx.onMissingCredentials();
	    return; }
	if (ByteUtils.encrypt(m_ctx.getLoginForm().getTrimmedUserName()) == null) { 
		m_ctx.onLongUsername();
	    return; }
	if (!m_ctx.getLoginButton().isEnabled()) { 
		return;
	    }
	}
	
	m_ctx.onLogin();
}
	private final LoginContext m_ctx;
}
