/*
 * Action listener that, whatever event arrives, calls fetch on UrlBase.SYSTEM_STATUS, and keeps
 * the splash window it was created for.
 */
package obtator.feature.welcome;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import obtator.trader.common.url.UrlBase;

class OpenLinkListener implements ActionListener {
	final WelcomeSplashScreen splashWindow;

	OpenLinkListener(WelcomeSplashScreen splashWindow1) {
		super();
		splashWindow = splashWindow1;
	}

	@Override
	public void actionPerformed(final ActionEvent evt) {
		UrlBase.SYSTEM_STATUS.fetch();
	}
}
