/*
 * When the user closes the window, it closes the splash screen through closeSplashScreen.
 */
package obtator.feature.welcome;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
  final WelcomeSplashScreen splash;

  CloseWindowListener(WelcomeSplashScreen splash) {
    this.splash = splash;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    splash.closeSplashScreen();
  }
}
