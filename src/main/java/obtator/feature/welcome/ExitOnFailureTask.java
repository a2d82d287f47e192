/*
 * Handles a splash screen that never came up. In live mode, a non-zero login result means a login
 * is still running, so it only logs. A zero result records a failed logon restart, logs it and
 * exits.
 */
package obtator.feature.welcome;

import obtator.jsetting.JtsIniSettings;

class ExitOnFailureTask implements Runnable {
  final WelcomeSplashScreen splash;

  ExitOnFailureTask(WelcomeSplashScreen splash) {
    this.splash = splash;
  }

  @Override
  public void run() {
    boolean live = StartupFlags.isLiveMode();
    int status = WelcomeSplashScreen.getLoginResult(splash);
    if (live) {
      if (status != 0) {
        WelcomeSplashScreen.getLogger().error("Splash screen is still trying to login");
        return;
      }
      JtsIniSettings.recordResult("Logon", "Restart", "FAILED");
      WelcomeSplashScreen.getLogger().error("Splash screen failed to come up");
      status = 0;
    }
    System.exit(status);
    if (!live)
      WelcomeSplashScreen.getLogger().error("Splash screen is still trying to login");
  }
}
