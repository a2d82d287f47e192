/*
 * Launches the fallback tool only when ChangeFlag reports that setting the shared retry gate to
 * true changed it. In live mode that happens once per false-to-true change.
 */
package obtator.feature.welcome;

class RetryLaunchTask implements Runnable {
  final LaunchWithFallbackTask task;

  RetryLaunchTask(LaunchWithFallbackTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (StartupFlags.getRetryGate().setAndReportChange(true)) {
      StartupFlags.launchTool(task.fallbackName, task.primaryName, false);
    }
  }
}
