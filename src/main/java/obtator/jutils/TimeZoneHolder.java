package obtator.jutils;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The time zones the user can choose from.
 */
public final class TimeZoneHolder {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static final String[] IDS = TimeZone.getAvailableIDs();

    static {
        Arrays.sort(IDS);
    }

    private TimeZoneHolder() {
    }

    /** All zone ids, sorted. */
    public static String[] getTimeZoneIds() {
        return IDS.clone();
    }

    public static String getId(TimeZone zone) {
        return zone.getID();
    }

    public static boolean contains(String id) {
        return Arrays.binarySearch(IDS, id) >= 0;
    }
}
