/*
 * Runnable that iconifies the given splash window and then calls WelcomeSplashScreen.stopMonitorOf
 * on it. When StartupFlags.blank() is set it skips iconifying; otherwise an already iconified
 * window makes it do nothing at all.
 */
package obtator.feature.welcome;

import java.awt.Frame;

class RestoreWindowTask implements Runnable {
	final WelcomeSplashScreen splashWindow;
	
	RestoreWindowTask(WelcomeSplashScreen splashWindow1) {
		super();
		splashWindow = splashWindow1;
	}

	@Override
	public void run() {
    	final WelcomeSplashScreen splash;
    	if (StartupFlags.blank()) {
    		splash = splashWindow;
    	} else {
    		if (splashWindow.getExtendedState() == Frame.ICONIFIED) {
    			return;
    		}
    		splashWindow.setExtendedState(Frame.ICONIFIED);
    		splash = splashWindow;
    	}
    	WelcomeSplashScreen.stopMonitorOf(splash);
	}
}
