/*
 * While no settings directory exists, each typed key triggers the login window's deferred update;
 * once one exists, the listener detaches itself.
 */
package obtator.jclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedListener extends KeyAdapter {
  final LoginWindow owner;

  KeyTypedListener(LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void keyTyped(KeyEvent e) {
    if (!LoginWindow.hasSettingsDir()) {
      LoginWindow.accessDeferredUpdate(owner);
    } else {
      // Removing the listener from the user name field stops any further checks.
      owner.getLoginForm().getUserNameField().removeKeyListener(this);
    }
  }
}
