/*
 * Calls ClientFrame.runStartup for its owner when run; the task holds no other state.
 */
package obtator.jclient;

class InitRunnable implements Runnable {
  final ClientFrame owner;

  InitRunnable(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ClientFrame.runStartup(owner);
    }
}
