/*
 * Timer task that counts its ticks and hands each one to the Swing event thread as a
 * WelcomeRunnable.
 */
package obtator.feature.welcome;

import java.util.TimerTask;

import obtator.jutils.StringUtils;

final class WelcomeTimerTask extends TimerTask {
private volatile int count;
private boolean stopped;
final WelcomeSplashScreen screen;

WelcomeTimerTask(WelcomeSplashScreen screen) {
    boolean flag = StartupFlags.minIdLength();
    this.screen = screen;
    // The count starts at 1 if the ad was shown today and at 0 otherwise; with the flag on, these
    // become 0 and 2.
    int initial = WelcomeSplashScreen.isAdShownToday(this.screen) ? 1 : 0;
    if (flag) {
        initial = initial != 0 ? 0 : 2;
    }
    count = initial;
}

public void setStopped(boolean stopped) {
    this.stopped = stopped;
}

@Override
public void run() {
    if (StartupFlags.blank() || !stopped) {
        count += 1;
        // Every counted tick queues a new WelcomeRunnable, which can read the count through
        // getCount.
        StringUtils.invokeLater(new WelcomeRunnable(WelcomeTimerTask.this));
    }
}

static int getCount(WelcomeTimerTask task) {
    return task.count;
}
}
