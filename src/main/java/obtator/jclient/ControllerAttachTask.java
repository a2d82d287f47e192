/*
 * Runnable that carries the login session parameters captured at creation and continues the owner
 * window's login with them on whichever thread runs it.
 */
package obtator.jclient;

import obtator.jclient.login.LoginSession;

class ControllerAttachTask implements Runnable {

  final LoginWindow owner;
  final LoginSession loginParams;

  ControllerAttachTask(final LoginWindow owner, final LoginSession loginParams) {
    this.owner = owner;
    this.loginParams = loginParams;
  }

  @Override
  public void run() {
    LoginWindow.accessProceedLogin(owner, loginParams);
  }
}
