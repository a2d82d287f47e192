/*
 * Re-runs the login window's initial focus routine after every key release, whatever the key.
 */
package obtator.jclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
  final LoginWindow owner;

  KeyReleaseListener(LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void keyReleased(KeyEvent e) {
    LoginWindow.runInitialFocus(owner);
  }
}
