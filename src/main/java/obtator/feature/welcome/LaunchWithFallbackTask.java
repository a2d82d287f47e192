/*
 * Launches a tool through StartupFlags.launchTool, with primaryName as the second argument.
 * Outside standalone mode, a blank primaryName submits a repeating RetryLaunchTask with interval
 * 500 instead; otherwise fallbackName is launched. In standalone mode primaryName itself is
 * launched.
 */
package obtator.feature.welcome;

import obtator.jutils.StringUtils;
import obtator.jutils.thread.Task;

final class LaunchWithFallbackTask implements Runnable {
  final String primaryName;
  final String fallbackName;

  LaunchWithFallbackTask(String primaryName, String fallbackName) {
    this.primaryName = primaryName;
    this.fallbackName = fallbackName;
  }

  @Override
  public void run() {
    boolean standalone = StartupFlags.isStandalone();
    String name = primaryName;
    if (!standalone) {
      if (StringUtils.isBlank(name)) {
        Task.submitRepeating(500, new RetryLaunchTask(this));
        return;
      }
      name = fallbackName;
    }

    StartupFlags.launchTool(name, primaryName, false);
  }
}
