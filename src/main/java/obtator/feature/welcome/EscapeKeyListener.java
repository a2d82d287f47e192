/*
 * Closes the splash screen when the Escape key is released. Other keys are ignored, and pressing
 * Escape alone does nothing.
 */
package obtator.feature.welcome;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyListener extends KeyAdapter {
  final WelcomeSplashScreen splash;

  EscapeKeyListener(WelcomeSplashScreen splash) {
    this.splash = splash;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
      splash.closeSplashScreen();
    }
  }
}
