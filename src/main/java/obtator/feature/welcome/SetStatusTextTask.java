/*
 * Puts the text in the splash screen's status label and revalidates it. Outside standalone mode,
 * "..." is appended unless it already appears after the first character, so "Connecting" becomes
 * "Connecting...". An undecorated splash also takes the text as its title.
 */
package obtator.feature.welcome;

class SetStatusTextTask implements Runnable {
  final String text;
  final WelcomeSplashScreen splash;

  SetStatusTextTask(WelcomeSplashScreen splash, String text) {
    this.splash = splash;
    this.text = text;
  }

  @Override
  public void run() {
    boolean standalone = StartupFlags.isStandalone();
    String t = text;
    if (!standalone && t.indexOf("...") <= 0) {
      t += "...";
    }
    WelcomeSplashScreen.getStatusLabel(splash).setText(t);
    if (!standalone && splash.isUndecorated()) splash.setTitle(t);
    splash.validate();
  }
}
