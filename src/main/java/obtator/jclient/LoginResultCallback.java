package obtator.jclient;

/**
 * Runs after the misc URLs are fetched and reads the last-session flag again under the same lock
 * as the handler; if it is still null, the checkbox is cleared.
 */
class LoginResultCallback implements Runnable {

  @Override
  public void run() {
    final Boolean storeSettings;
    synchronized (task.loginSession) {
      storeSettings = task.loginSession.getLastSessionFlag();
    }
    LoginWindow.accessSetStoreSettingsSelected(task.owner, storeSettings == null ? false : storeSettings);
  }

  final LoginResultHandler task;

  LoginResultCallback(final LoginResultHandler task) {
    this.task = task;
  }
}
