/*
 * Each time the window gains focus, synthesizes a key tap with a Robot and then runs the login
 * window's initial focus routine.
 */
package obtator.jclient;

import java.awt.Robot;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FocusRobotListener extends WindowAdapter {
  final LoginWindow owner;

  FocusRobotListener(LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void windowGainedFocus(WindowEvent e) {
    // Creating a Robot can fail, for example when headless; every exception is swallowed so the
    // initial focus routine still runs.
    try {
        // press and release Ctrl (key code 17)
        final Robot r = new Robot();
        r.keyPress(17);
        r.keyRelease(17);
    } catch (Exception localException) {
    }
    LoginWindow.runInitialFocus(owner);
    }
}
