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
	// Components and fields are refreshed before any UI is installed.
	m_ctx.refreshComponents();
	m_ctx.updateFields();

	if (form == null) {
	// Without the session flag, only the plain field UI is set, and focus is not requested.
	if (!JtsIniSettings.getSessionFlag()) { 
		m_ctx.inputPanel().userField().setUI(
						new LauncherTextFieldUI());
	    return; }

	((LauncherTextField)m_ctx.inputPanel().userField()).installLauncherUI();
	((WatermarkPasswordField)m_ctx.inputPanel().passwordField()).applyModernStyle();

	// The trading mode panel is notified of the change first, then refreshed.
	LoginContext.tradingModePanel(m_ctx).content().onTradingModeChanged();
	LoginContext.tradingModePanel(m_ctx).content().refresh();
	}

	((LauncherTextField)m_ctx.inputPanel().userField()).requestFocus();
}

	private final LoginContext m_ctx;
}
