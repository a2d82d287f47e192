/*
 * Runnable that re-runs the owner window's layout when it is run.
 */
package obtator.jclient;

class DeferredRefreshTask implements Runnable {

  final LoginWindow owner;

  DeferredRefreshTask(final LoginWindow owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.refreshLayout();
  }
}
