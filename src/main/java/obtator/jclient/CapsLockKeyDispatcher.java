/*
 * Keeps the login panel's caps-lock icon in step with the caps-lock key by watching every key
 * event that passes through the focus manager. Only events whose key code is caps lock are acted
 * on, and the method returns false so each event goes on to normal dispatch.
 */
package obtator.jclient;

import java.awt.KeyEventDispatcher;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

class CapsLockKeyDispatcher implements KeyEventDispatcher {

  final LoginWindow owner;

  CapsLockKeyDispatcher(final LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent ke) {
    int mask = 0;
    // Both the press and the release of caps lock match here, so the toolkit is read again each
    // time rather than the state being toggled.
    if (ke.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
      // The panel and its icon may not exist yet, and then the event is ignored.
      if (LoginWindow.accessContentHolder(owner).getLoginPanel() != null && LoginWindow.accessContentHolder(owner).getLoginPanel().getCapsLockIcon() != null) {
        final boolean locked = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
        LoginWindow.accessContentHolder(owner).getLoginPanel().getCapsLockIcon().setVisible(locked);
      }
    }
    // mask is never changed from 0, so this evaluates to false.
    return ((mask & 1) != 0);
  }
}
