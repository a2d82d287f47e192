/*
 * Runnable that brings the splash window forward. When StartupFlags is disabled it only calls
 * toFront. When enabled it acts only on an iconified splash, restoring it to NORMAL first.
 */
package obtator.feature.welcome;

import java.awt.Frame;

import javax.swing.JFrame;

class ShowWindowTask implements Runnable {
	final WelcomeSplashScreen splashWindow;
	
	ShowWindowTask(WelcomeSplashScreen splashWindow1) {
		super();
		splashWindow = splashWindow1;
	}

	@Override
	public void run() {
		boolean loggedOnline = StartupFlags.isEnabled();
		JFrame frame;
		if (loggedOnline) {
			final WelcomeSplashScreen splashWindow1 = splashWindow;
			if (splashWindow1.getExtendedState() != Frame.ICONIFIED) {
				return;
			}
			if (loggedOnline) {
				frame = WelcomeSplashScreen.getOwnerFrame(splashWindow);
			} else {
				splashWindow.toFront();
				return;
			}
		} else {
			frame = splashWindow;
		}
		final WelcomeSplashScreen ownerSplash;
		// No owner frame: the splash is restored and raised directly.
		if (frame == null) {
			splashWindow.setExtendedState(Frame.NORMAL);
			ownerSplash = splashWindow;
		} else {
			// If the owner frame is itself iconified, the splash is left as it is and not raised.
			if (loggedOnline) {
				final WelcomeSplashScreen splashWindow1 = splashWindow;
				final JFrame ownerFrame = WelcomeSplashScreen.getOwnerFrame(splashWindow1);
				if (ownerFrame.getExtendedState() == Frame.ICONIFIED) {
					return;
				}
				splashWindow.setExtendedState(Frame.NORMAL);
			}
			ownerSplash = splashWindow;
		}
		ownerSplash.toFront();
	}
}
