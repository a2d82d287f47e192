/*
 * Orders expirable entries oldest first by timestamp and breaks ties with the keys' compareTo,
 * giving the order in which ExpiringCache evicts. While ExpiringCache's guard array is set, only
 * the timestamp result is returned.
 */
package jutils.thread;

import java.util.Comparator;

final class EntryComparator implements Comparator<Expirable> {
    @Override
    public int compare(final Expirable i, final Expirable j) {
        final int[] guard = ExpiringCache.getGuard();
        long value1 = i.getTimestamp();
        long value2 = j.getTimestamp();
        // Compares with relational operators rather than subtraction, so large timestamp gaps
        // cannot overflow the int result.
        int tmp = (value1 < value2) ? -1 : (value1 == value2) ? 0 : 1;
        if (guard == null) {
            if (tmp < 0) {
                // Lesser time-stamp, so return -1
                return -1;
            }
            value1 = i.getTimestamp();
            value2 = j.getTimestamp();
            tmp = (value1 < value2) ? -1 : (value1 == value2) ? 0 : 1;
        }
        if (guard == null) {
            if (tmp > 0) {
                return 1; // Greater time-stamp, so return +1
            }

            // In case time-stamps are the same, compare with their keys
            tmp = i.getKey().compareTo(j.getKey());
        }
        return tmp;
    }
}
