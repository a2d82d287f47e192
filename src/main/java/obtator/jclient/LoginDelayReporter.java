package obtator.jclient;

import java.util.concurrent.atomic.AtomicLong;

import obtator.jsetting.JtsIniSettings;
import obtator.jutils.Logs;
import obtator.jutils.SLogging;
import obtator.jutils.ServerClock;
import obtator.jutils.StringUtils;
import obtator.jutils.NamedThread;

/**
 * Timestamps login steps into the log and sends one "Login Slow" diagnostics report when login
 * runs past a threshold set by a system property in seconds. A single shared instance keeps a
 * global last-report time in an AtomicLong and a per-thread last time through a ThreadLocal, so
 * each log line shows the elapsed time since start and the gaps since earlier reports. checkDelay
 * is the entry point: it logs step changes and, once enabled and over the threshold, starts a
 * daemon sender thread. It stores the time of the next allowed warning in the settings file, so
 * warnings are limited to one a week.
 */
public class LoginDelayReporter {
    /**
     * The property value is in seconds and is turned into milliseconds ("30" gives 30000); a
     * missing or unparsable value gives Long.MAX_VALUE, which keeps the reporter disabled.
     */
    private static final long warningThreshold = parseSeconds(System.getProperty("login.warning.threadhold.seconds"), Long.MAX_VALUE);
    /**
     * Seven days in milliseconds (7 × 24 × 3600 × 1000), added to the current time to set the
     * earliest moment of the next warning.
     */
    private static final long warningInterval = 604800000L;
    private static final ServerClock calendar = new ServerClock();
    public static final LoginDelayReporter INSTANCE = new LoginDelayReporter();
    private final AtomicLong lastReportTime;
    private final ThreadLocal<ThreadDelayTracker> threadTimers;
    /**
     * The reference point for "since start"; checkDelay only ever lowers it, and turnOff resets
     * it.
     */
    private long startTime;
    private boolean enabled;
    private String lastClass;
    private String lastMethod;

    private LoginDelayReporter() {
        this.lastReportTime = new AtomicLong(System.currentTimeMillis());
        // Each thread gets its own ThreadDelayTracker, starting at the time that thread first
        // reads it.
        this.threadTimers = new PerThreadStateHolder(this);
        this.startTime = System.currentTimeMillis();
        this.lastClass = null;
        this.lastMethod = null;
        // Only a parsed threshold enables checking, and the threshold setting is logged once at
        // startup.
        if (warningThreshold != Long.MAX_VALUE) {
            this.enabled = true;
            this.report("Setting", "DelayReporter", "WARNING_TIME_THRESHOLD = " + warningThreshold + "ms");
        }

    }

    /**
     * Logs the switch-off before resetting both clocks, so the final line still measures from the
     * old start.
     */
    public void turnOff() {
        this.report("TURN OFF", "DelayReporter", "turnOff");
        this.startTime = System.currentTimeMillis();
        this.lastReportTime.set(System.currentTimeMillis());
        this.enabled = false;
    }

    /**
     * Swaps in the current time on both the global and the per-thread clock, logs the gaps against
     * the old values, and records the class and method so checkDelay can skip repeats.
     */
    private void report(String action, String className, String resourceName) {
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        long lastTime = this.lastReportTime.getAndSet(currentTime);
        long threadLastTime = this.threadTimers.get().exchangeTime(currentTime);
        Logs.logInfo(
                String.format(
                        "LOGIN_TIME_MONITOR\t %s %s since start = %s thread delay = %s global delay = %s tag=%s, cls=%s method=%s",
                        this.enabled,
                        calendar.formatTimeWithMillis(),
                        currentTime - this.startTime,
                        currentTime - lastTime,
                        currentTime - threadLastTime,
                        action,
                        className,
                        resourceName));
        this.lastClass = className;
        this.lastMethod = resourceName;
    }

    public void checkDelay(String action, String className, String resourceName) {
        String[] flags = LoginContext.flowFlags();
        boolean reported = false;
        boolean sameClass = StringUtils.areEqual(this.lastClass, className);
        if (flags == null) {
            // A line is logged only when both the class and the method differ from the last
            // report, so repeated calls from one step do not flood the log.
            if (!sameClass && !StringUtils.areEqual(this.lastMethod, resourceName)) {
                this.report(action, className, resourceName);
                reported = true;
            }

            this.startTime = Math.min(this.startTime, System.currentTimeMillis());
            if (!this.enabled) {
                return;
            }

            // For example, with a threshold of 30000 ms, a check 45000 ms after start is over the
            // limit and goes on to the weekly gate.
            long elapsed = System.currentTimeMillis() - this.startTime;
            if (elapsed <= warningThreshold) {
                return;
            }

            long currentTime = System.currentTimeMillis();
            // The stored value is the earliest time another warning may be sent, and 0 when none
            // has been sent yet.
            long nextWarning = JtsIniSettings.getLongFromFile("Logon", "LastWarning", 0L);
            if (currentTime <= nextWarning) {
                return;
            }

            // Disabling before sending means a run produces at most one diagnostics report.
            this.enabled = false;
            if (!reported) {
                this.report(action, className, resourceName);
            }
        } else {
            if (!sameClass) {
                this.report(action, className, resourceName);
            }

            return;
        }

        SLogging.DiagnosticsReport diagnosticsReport = new SLogging.DiagnosticsReport("Login Slow");
        // The daemon thread sends the report without blocking the login thread and without keeping
        // the JVM alive at exit.
        NamedThread sender = new DiagnosticsReportSender(this, "Logon Report", diagnosticsReport);
        sender.setDaemon(true);
        sender.start();
        // Sets the next allowed warning to now plus seven days.
        JtsIniSettings.setValueInFile("Logon", "LastWarning", Long.toString(System.currentTimeMillis() + warningInterval));
    }

    public static long parseSeconds(String seconds, long defaultVal) {
        try {
            return Long.parseLong(seconds) * 1000L;
        } catch (Exception e) {
            return defaultVal;
        }
    }
}
