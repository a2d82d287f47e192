/*
 * Re-applies look and feel to the login form by refreshing components and fields, restyling the
 * username and password fields, then focusing the username field.
 */
package obtator.jclient;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.LauncherTextFieldUI;
import obtator.trader.common.document.LauncherTextField;
import obtator.trader.common.document.WatermarkPasswordField;

class PlafRunnable implements Runnable {
	PlafRunnable(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void run() {
		String[] form = LoginContext.formState();
	m_ctx.refreshComponents();
	m_ctx.updateFields();

	// With formState null and no session flag, only the launcher UI is set and focus is not
	// requested; with the flag, the fields get launcher styles and the header panel is refreshed.
	if (form == null) {
	if (!JtsIniSettings.getSessionFlag()) { 
		m_ctx.getUsernameField().setUI(
						new LauncherTextFieldUI());
	    return; }

	((LauncherTextField)m_ctx.getUsernameField()).installLauncherUI();
	((WatermarkPasswordField)m_ctx.getPasswordField()).applyModernStyle();

	m_ctx.getLoginContainer().getHeaderPanel().onTradingModeChanged();
	m_ctx.getLoginContainer().getHeaderPanel().refreshLater();
	}

	((LauncherTextField)m_ctx.getUsernameField()).requestFocus();
}

	private final LoginContext m_ctx;
}
