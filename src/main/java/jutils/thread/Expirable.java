package jutils.thread;

/**
 * An entry of an ExpiringCache: the cache evicts the oldest entries (by timestamp, then key)
 * and tells each evicted entry through touch.
 */
public interface Expirable {
    Comparable getKey();

    long getTimestamp();

    /** Called by the cache when it drops this entry. */
    default void touch() {
        expire();
    }

    /** Releases what the entry holds once it leaves the cache; most entries hold nothing. */
    default void expire() {
    }
}
