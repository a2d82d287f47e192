/*
 * Refreshes the context's look and feel and installs the launcher text-field UI on the username
 * field.
 */
package obtator.jclient;

import obtator.jsetting.JtsIniSettings;
import obtator.jtscomponents.plaf.LauncherTextFieldUI;
import obtator.jtscomponents.plaf.UiUpdater;

class LauncherUiRunnable implements Runnable {
	LauncherUiRunnable(LoginContext ctx) {
		m_ctx = ctx;
	}

	public void run() {
		String[] form = LoginContext.formState();
	// With formState null, the component tree is updated first, and the session flag skips the
	// username UI install.
	if (form == null) {
	UiUpdater.updateComponent(m_ctx);
	if (JtsIniSettings.getSessionFlag()) { 
		return; }
	}

	m_ctx.getUsernameField().setUI(new LauncherTextFieldUI());

}
	private final LoginContext m_ctx;
}
