/*
 * Sets the splash screen's extended state to ICONIFIED when the observed window is iconified and
 * to NORMAL when it is restored.
 */
package obtator.feature.welcome;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class IconifyWindowListener extends WindowAdapter {
  final WelcomeSplashScreen splash;

  IconifyWindowListener(WelcomeSplashScreen splash) {
    this.splash = splash;
  }

  @Override
  public void windowIconified(WindowEvent event) {
    splash.setExtendedState(Frame.ICONIFIED);
  }

  @Override
  public void windowDeiconified(WindowEvent event) {
    splash.setExtendedState(Frame.NORMAL);
  }
}
