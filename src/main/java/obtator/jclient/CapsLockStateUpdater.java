/*
 * Shows the current caps-lock state, either on the login panel's icon or on the window's warning
 * label, depending on the session flag and on whether that icon exists.
 */
package obtator.jclient;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.inputmethod.IndicatorInputMethod;

class CapsLockStateUpdater implements Runnable {

  final LoginWindow owner;

  CapsLockStateUpdater(final LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      // The toolkit may throw on platforms that cannot report locking keys; the catch below then
      // logs the error and leaves both indicators as they are.
      final boolean locked = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
      // The icon is used only when the session flag is set and the panel and icon are present; any
      // other case falls back to the warning label.
      if (JtsIniSettings.getSessionFlag() && LoginWindow.accessContentHolder(owner).getLoginPanel() != null && LoginWindow.accessContentHolder(owner).getLoginPanel().getCapsLockIcon() != null) {
        LoginWindow.accessContentHolder(owner).getLoginPanel().getCapsLockIcon().setVisible(locked);
      } else {
        IndicatorInputMethod.setIndicatorVisible(LoginWindow.accessCapsLockWarningLabel(owner), locked);
      }
    } catch (final Exception e) {
      LoginWindow.accessLog().info("Error getting caps lock state - " + e);
    }
  }
}
