/*
 * Supplies the application's current time as the system clock (or a pinned test time) plus a
 * shared offset, and formats times and dates as fixed-width strings. adjustOffset learns that
 * offset from a timestamp carried in an incoming message, and checkMessageTime wraps it with a log
 * of the clock differences. Every getCurrent... method reads raw time plus offset through
 * getAdjustedTimeMillis. A non-zero offset also starts a background thread from threadProvider if
 * none exists yet; monitorClock, entered through runMonitor, zeroes the offset whenever the system
 * clock jumps. The static calendars are shared by all callers, so each static formatting call
 * overwrites their time before reading it.
 */
package obtator.jutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.DatePatternFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import obtator.iserver.IServerLocator;
import obtator.jconnection.NetworkTimestamp;

/**
 * ServerClock helper methods.
 *
 * Message time monitoring is done here too!
 *
 */
public class ServerClock extends java.util.GregorianCalendar {

    private static final Logger LOGGER = LogManager.getLogger(ServerClock.class);

    private static final ServerClock utcCalendar;
    private static final ServerClock localCalendar;
    private static final ServerClock comparisonCalendar;
    private static final SimpleDateFormat monthDayFormat = new DatePatternFormat("MMM d");

    /**
     * Added to raw time by getAdjustedTimeMillis. It is written by adjustOffset and cleared by
     * monitorClock, and it is volatile so the monitor thread and callers see each other's writes.
     */
    private static volatile long offsetMillis = 0;
    private static volatile long deltaMillis = 0;
    /**
     * When non-zero, getCurrentTimeMillis returns this instead of the system clock; zero restores
     * the real clock.
     */
    private static volatile long fixedTimeMillis = 0;
    private static final AtomicBoolean clockChanged = new AtomicBoolean(false);
    private static Thread syncThread = null;
    /**
     * Polling period of monitorClock. A gap of more than twice this (10000 ms) between two polls
     * counts as a forward jump.
     */
    private static final int SLEEP_INTERVAL_MS = 5000;
    /**
     * Largest outbound delay, in ms, for which adjustOffset will still compute an offset.
     */
    private static final int MIN_SKEW_MS = 100;
    private static ThreadMaker threadProvider;

    static {
        // The offset is still 0 here, so these calendars start at the raw time. utcCalendar is
        // then moved to UTC, while the other two keep the default zone.
        localCalendar = new ServerClock();
        comparisonCalendar = new ServerClock();
        utcCalendar = new ServerClock();
        utcCalendar.setTimeZone(TimeZoneHolder.UTC);
        threadProvider = new ClockThreadMaker();
    }

    public static final long getOffsetMillis() {
        return offsetMillis;
    }

    public static long getDeltaMillis() {
        return deltaMillis;
    }

    public static void setFixedTimeMillis(long timeMillis) {
        fixedTimeMillis = timeMillis;
    }

    public static void setThreadProvider(ThreadMaker provider) {
        threadProvider = provider;
    }

    public ServerClock() {
        super();
        // Starts at the adjusted server time, not the raw system time.
        long localMillis = ServerClock.getAdjustedTimeMillis();
        setTimeInMillis(localMillis);
    }

    public ServerClock(long timeMillis) {
        super();
        this.setTimeInMillis(timeMillis);
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        //Forces the time fields to be recalculated around the zone change.
        this.complete();
        super.setTimeZone(timeZone);
        this.complete();
    }

    public static String getCurrentTime() {
        long now = ServerClock.getAdjustedTimeMillis();
        localCalendar.setTimeInMillis(now);
        String nowString = localCalendar.formatTimeWithMillis();
        return nowString;
    }

    public static String getCurrentTimeSeconds() {
        long now = ServerClock.getAdjustedTimeMillis();
        localCalendar.setTimeInMillis(now);
        String nowString = localCalendar.formatTimeSeconds();
        return nowString;
    }

    public static String getCurrentDateTime() {
        long now = ServerClock.getAdjustedTimeMillis();
        localCalendar.setTimeInMillis(now);
        return formatIsoDate(localCalendar) + " " + localCalendar.formatTimeSeconds();
    }

    public static String getCurrentShortDateTime() {
        long now = ServerClock.getAdjustedTimeMillis();
        localCalendar.setTimeInMillis(now);
        // The month and day are formatted from the millisecond value in localCalendar's zone.
        monthDayFormat.setTimeZone(localCalendar.getTimeZone());
        String formattedDate = monthDayFormat.format(now);
        return formattedDate + " " + localCalendar.formatHourMinuteChecked();
    }

    public static void setLocalTimeZone(TimeZone timeZone) {
        // Compares zones by reference, so an equal zone held in a different object still triggers
        // a recomputation.
        if (timeZone != localCalendar.getTimeZone()) {
            localCalendar.setTimeZone(timeZone);
        }
    }

    /**
     * Produces HH:mm:ss:SSS with a colon before the milliseconds, for example 09:05:03:007.
     */
    public final String formatTimeWithMillis() {
        return padTwoDigits(this.get(Calendar.HOUR_OF_DAY)) + ":"
                + padTwoDigits(this.get(Calendar.MINUTE)) + ":"
                + padTwoDigits(this.get(Calendar.SECOND)) + ":"
                + padThreeDigits(this.get(Calendar.MILLISECOND));
    }

    /**
     * Branches on epoch seconds truncated toward zero. A result of 0 (within one second of the
     * epoch) gives "??:??", a result of 1 gives "00:00", and anything else gives HH:mm in this
     * calendar's zone.
     */
    public String formatHourMinuteChecked() {
        int seconds = this.toEpochSeconds();
        if (seconds == 0) {
            return "??:??";
        } else if (seconds == 1) {
            return "00:00";
        } else {
            return this.formatHourMinute();
        }

    }

    public int toEpochSeconds() {
        long millis = this.getTimeInMillis();

        return (int) (millis / 1000);
    }

    protected String formatHourMinute() {
        return padTwoDigits(this.get(Calendar.HOUR_OF_DAY)) + ":"
                + padTwoDigits(this.get(Calendar.MINUTE));
    }

    public final String formatTimeSeconds() {
        return padTwoDigits(this.get(Calendar.HOUR_OF_DAY)) + ":"
                + padTwoDigits(this.get(Calendar.MINUTE)) + ":"
                + padTwoDigits(this.get(Calendar.SECOND));
    }

    public static final String formatCompactDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1. The year is followed by a two-digit month
        // and day, so strings of equal length sort in date order, which the check in adjustOffset
        // relies on.
        return calendar.get(Calendar.YEAR) + "" + padTwoDigits(calendar.get(Calendar.MONTH) + 1)
                + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static final String formatIsoDate(Calendar calendar) {
        return String.format("%s-%s-%s",
                calendar.get(Calendar.YEAR),
                padTwoDigits(calendar.get(Calendar.MONTH) + 1),
                padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public final String getCompactDate() {
        return formatCompactDate(this);
    }

    public final String formatUtcDateTime() {
        // Works on a copy so that this calendar's own zone is left untouched.
        ServerClock utcClock = this.copyClock();
        utcClock.setTimeZone(TimeZoneHolder.UTC);

        return utcClock.getCompactDate() + '-' + utcClock.formatTimeSeconds();
    }

    public static final String getUtcDateTimeNow() {
        long now = ServerClock.getAdjustedTimeMillis();
        utcCalendar.setTimeInMillis(now);
        // Uses the shared utcCalendar and gives yyyyMMdd-HH:mm:ss in UTC.
        return utcCalendar.getCompactDate() + '-' + utcCalendar.formatTimeSeconds();
    }

    public ServerClock copyClock() {
        ServerClock copy = new ServerClock(this.getTimeInMillis());
        copy.setTimeZone(this.getTimeZone());

        return copy;
    }

    //Logs the difference between various clocks in the system,
    //including CCP message and handling delays.
    protected static void logTimeDifference(String messageType, long ccpTimeMillis, long localTimeMillis, List<NetworkTimestamp> messageTimes) {
        Date ccpDate = new Date(ccpTimeMillis);
        Date localDate = new Date(localTimeMillis);
        long delta = ccpDate.getTime() - localDate.getTime();
        // Long.MAX_VALUE marks that no outgoing timestamp was recorded; it is printed as "n/a".
        long handlingDeltaMillis = Long.MAX_VALUE;
        if (messageTimes != null) {
            if (!messageTimes.isEmpty()) {
                handlingDeltaMillis = localTimeMillis - messageTimes.get(0).getTimestamp();
            }
        }

        // localFormat keeps whatever zone DatePatternFormat gives it, while utcFormat is pinned to
        // UTC, so the same instant can be logged in both zones.
        SimpleDateFormat localFormat = new DatePatternFormat("yyyy-MM-dd HH:mm:ss.SSS (z)");
        SimpleDateFormat utcFormat = new DatePatternFormat("yyyy-MM-dd HH:mm:ss.SSS (z)");

        utcFormat.setTimeZone(TimeZoneHolder.UTC);

        String logString = "CCP reported time: %s [%d], local time: %s, local time: %s, difference in seconds: %.3f, handling delta:%s [%s]";

        // Locale.US fixes the decimal point, so a delta of 1500 ms prints as 1.500 seconds.
        LOGGER.info(String.format(Locale.US,
                logString,
                utcFormat.format(ccpDate),
                ccpTimeMillis,
                utcFormat.format(localDate),
                localFormat.format(localDate),
                (((double) delta * 1.0) / 1000),
                handlingDeltaMillis != Long.MAX_VALUE ? "" + handlingDeltaMillis : "n/a",
                messageType));
    }

    public static final void checkMessageTime(long messageTimeMillis, List<NetworkTimestamp> messageTimes, String typeDescription) {
        // adjustOffset returns 0 when the IServer is active, and in that case nothing is logged.
        long localTimeMillis = ServerClock.adjustOffset(messageTimeMillis, messageTimes, false);
        if (localTimeMillis > 0) {
            logTimeDifference("Msg" + typeDescription, messageTimeMillis, localTimeMillis, messageTimes);
        }
    }

    protected static final long adjustOffset(long ccpTimeMillis, List<NetworkTimestamp> messageTimes, boolean force) {
        // With an active IServer the offset is left alone and 0 is returned, which
        // checkMessageTime treats as "not adjusted".
        if (IServerLocator.getIServer().isActive()) {
            return 0;
        }

        long localTimeMillis = getRawTimeMillis();
        long previousOffset = offsetMillis; //Defined as: server time = local time + offset.
        long outboundDeltaMillis = 0;
        // Exactly one recorded outgoing timestamp allows the outbound delay to be estimated. With
        // none, the delay stays 0; with more than one, the method returns without changing
        // anything.
        if (messageTimes != null && !messageTimes.isEmpty()) {
            if (messageTimes.size() > 1) {
                //The outbound delay can only be estimated for a single outgoing message.
                return localTimeMillis;
            }
            //Estimate outboundDeltaMillis using the time between the recorded outgoing message and now.
            outboundDeltaMillis = Math.max((localTimeMillis - messageTimes.get(0).getTimestamp()), 0);
        }
        // For example, a message recorded at 8950 with now at 9000 gives a 50 ms delay, which is
        // accepted. A message recorded at 8800 gives 200 ms, and the method returns with the
        // offset unchanged.
        if (outboundDeltaMillis > MIN_SKEW_MS) {
            //The outbound delay is too large to estimate the offset.
            return localTimeMillis;
        }

        //Estimated server clock when the message was sent, minus current counter
        long serverTimeDeltaMillis = ccpTimeMillis + outboundDeltaMillis - localTimeMillis;

        // A negative offset is accepted unless it moves the calendar day back; force skips this
        // check. For example, 30 s after local midnight, a delta of -60000 lands on the previous
        // day, so the old offset is kept.
        if (!force && serverTimeDeltaMillis < 0) {
            //A negative offset must not move the date backwards; otherwise do NOT set the offset.
            comparisonCalendar.setTimeInMillis(localTimeMillis);
            String previousDate = formatCompactDate(comparisonCalendar);
            comparisonCalendar.setTimeInMillis(localTimeMillis + serverTimeDeltaMillis);
            String shiftedDate = formatCompactDate(comparisonCalendar);
            if (shiftedDate.compareTo(previousDate) < 0) {
                LOGGER.warn("Setting time offset SKIPPED: now {} suggested {}, suggestedOffset", previousDate, shiftedDate, serverTimeDeltaMillis);
                return localTimeMillis;
            }
        }

        //Now set the offset based on last message handling time.
        offsetMillis = serverTimeDeltaMillis;
        // Records the step from the old offset; going from 1000 to 1050 gives 50.
        deltaMillis = offsetMillis - previousOffset;
        LOGGER.info("Setting time offset to {} diff {}", offsetMillis, deltaMillis);
        if (offsetMillis != 0) {
            // The thread is created only while syncThread is null. If the provider is null or
            // returns null, a later call with a non-zero offset tries again.
            if (syncThread == null) {
                if (threadProvider == null) {
                    return localTimeMillis;
                }
                syncThread = threadProvider.createThread();
                if (syncThread != null) {
                    syncThread.start();
                }
            }
        }
        // Returns the raw local time used in the calculation, which checkMessageTime passes on to
        // the log.
        return localTimeMillis;
    }

    public static final long getAdjustedTimeMillis() {
        return getRawTimeMillis() + offsetMillis;
    }

    private static final long getRawTimeMillis() {
        return getCurrentTimeMillis();
    }

    public static final long getCurrentTimeMillis() {
        // For example, after setFixedTimeMillis(5000) every call returns 5000 until it is set back
        // to 0.
        return fixedTimeMillis != 0L ? fixedTimeMillis : System.currentTimeMillis();
    }

    public static final String padTwoDigits(int number) {
        // Only values below 10 get a leading zero: 5 gives "05", and 42 gives "42".
        return number < 10 ? "0" + number : number + "";
    }

    protected static final String padThreeDigits(int number) {
        String padding = "";
        // The order matters, because the second assignment overrides the first for single digits:
        // 7 gives "007", 45 gives "045", and 123 gives "123".
        padding = number < 100 ? "0" : padding;
        padding = number < 10 ? "00" : padding;

        return padding + number;
    }

    private static void monitorClock() {
        LOGGER.info("Starting");

        long previousTime = getRawTimeMillis();
        long currentTime = 0;

        while (true) {
            // An interruption is logged and the loop carries on; the loop has no exit.
            try {
                Thread.sleep(SLEEP_INTERVAL_MS);
            } catch (InterruptedException e) {
                LOGGER.error("Exception occurred", e);
            }

            currentTime = getRawTimeMillis();
            // A backwards step, or a gap of more than 10000 ms across a 5000 ms sleep, means the
            // system clock was changed. For example, 100000 followed by 95000 is backwards, and
            // the learned offset no longer applies.
            if (currentTime < previousTime
                    || currentTime - previousTime > (SLEEP_INTERVAL_MS * 2)) {
                //The system clock went backwards or jumped forward -- reset time offset to 0
                LOGGER.info("SYSTEM CLOCK HAS BEEN CHANGED BY USER; RESETTING TIME OFFSET TO ZERO");
                offsetMillis = 0;
                clockChanged.set(true);
            }
            // Advancing previousTime after a reset keeps one jump from being reported again on the
            // next pass.
            previousTime = currentTime;
        }
    }

    static void runMonitor() {
        // Package-private entry into the monitor loop; this call does not return.
        monitorClock();
    }

}
