/*
 * Sets the owner's store-settings checkbox from the last-session flag. When the flag is still
 * null, it asks for the misc URLs and lets a callback read the flag again once they arrive.
 */
package obtator.jclient;

import obtator.jclient.login.TwsLoginSettings;
import obtator.trader.common.url.MiscUrl;

class LoginResultHandler implements Runnable {

  final TwsLoginSettings loginSession;
  final LoginWindow owner;

  @Override
  public void run() {
    final Boolean storeSettings;
    // The flag is read while holding the settings object's monitor so it is consistent with
    // writers that use the same lock.
    synchronized (loginSession) {
      storeSettings = loginSession.getLastSessionFlag();
    }
    if (storeSettings != null) {
      LoginWindow.accessSetStoreSettingsSelected(owner, storeSettings.booleanValue());
    } else {
      MiscUrl.requestMiscUrlsAsync(new LoginResultCallback(this));
    }
  }

  LoginResultHandler(final LoginWindow owner, final TwsLoginSettings loginSession) {
    this.owner = owner;
    this.loginSession = loginSession;
  }
}
