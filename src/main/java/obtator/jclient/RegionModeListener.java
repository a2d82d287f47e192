/*
 * Copies the selected cookbook mode from the mode combo box into the context's LoginSettings.
 */
package obtator.jclient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.jclient.login.LoginSettings;
import obtator.trader.common.url.WebRegionMgr;

class RegionModeListener implements ActionListener {
	RegionModeListener(LoginContext ctx) {
		m_ctx = ctx;
	}
	
	public void actionPerformed(ActionEvent ev) {
		String[] form = LoginContext.formState();
		final Object selected =	LoginContext.modeComboBox(m_ctx).getSelectedItem();
		
		// When formState is set, a cookbook mode is stored by casting the context straight to
		// LoginSettings, and both warnings are logged in every case.
		if (form != null) {
			if (selected instanceof WebRegionMgr.CookbookMode)
				((LoginSettings) m_ctx.context()).setCookbookMode((WebRegionMgr.CookbookMode) selected);
			LoginContext.logger().warn("unexpected context [" + m_ctx.context() + "]");
			LoginContext.logger().warn("unexpected mode [" + selected + "]");
			return;
		}
		
		// Otherwise the mode is stored only when both the selection and the context have the
		// expected types, and each mismatch is logged.
		if (selected instanceof WebRegionMgr.CookbookMode) {
			if (m_ctx.context() instanceof LoginSettings)
				((LoginSettings) m_ctx.context()).setCookbookMode((WebRegionMgr.CookbookMode) selected);
			else
				LoginContext.logger().warn("unexpected context [" + m_ctx.context() + "]");
		} else
			LoginContext.logger().warn("unexpected mode [" + selected + "]");
	}
	
	private final LoginContext m_ctx;
}
