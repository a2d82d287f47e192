package obtator.jclient;

/**
 * Runs the same startup step as InitRunnable.
 */
class StartRunnable implements Runnable {
  final ClientFrame owner;

  StartRunnable(ClientFrame owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    ClientFrame.runStartup(owner);
    }
}
