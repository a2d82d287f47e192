/*
 * Runnable that opens the owner window's settings folder when it is run.
 */
package obtator.jclient;

class ControllerRefreshTask implements Runnable {

  final LoginWindow owner;

  ControllerRefreshTask(final LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    LoginWindow.accessOpenSettingsFolder(owner);
  }
}
