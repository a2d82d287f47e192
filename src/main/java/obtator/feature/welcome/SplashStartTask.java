/*
 * Starts the splash sequence through StartupFlags.beginSplash.
 */
package obtator.feature.welcome;

final class SplashStartTask implements Runnable {
  @Override
  public void run() {
    StartupFlags.beginSplash();
  }
}
