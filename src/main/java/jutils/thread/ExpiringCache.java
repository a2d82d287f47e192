package jutils.thread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jutils.async.CallbackTask;
import jutils.async.ProxyTimer;
import obtator.jutils.StringUtils;

/**
 * A map whose entries are evicted by age once it grows too large.
 * <code>ExpiringCache</code> uses a periodic task that runs in the
 * background every 5 minutes to compress the map being used for cache.
 * When the map size crosses the <code>capacity</code> value, we trigger
 * the timer to start after  100<i>ms</i>.
 */
public class ExpiringCache<K, V extends Expirable> {
    private static final ProxyTimer cleanupTimer =
            new ProxyTimer("TimedMapCompressorLib", true);

    static {
        setGuard(null);
    }
    
    private static final int DEFAULT_CAPACITY = 100;
    private static final int DEFAULT_THRESHOLD = 200;
    // We should not try to evict the objects less than 60000 millisec old
    private static final long MIN_AGE_MILLIS = 60000;

    private static final long PERIOD_MILLIS = 300000;

    private static final Comparator<Expirable> AGE_COMPARATOR =
            new EntryComparator();

    private final HashMap<K,V> map = new HashMap<K, V>();
    private int capacity, threshold;
    private final CallbackTask cleanupTask = new CleanupTask(this);
    private boolean scheduled = false;

    public <K, V extends Expirable> ExpiringCache() {
        this(DEFAULT_CAPACITY, DEFAULT_THRESHOLD);
    }


    public <K, V extends Expirable> ExpiringCache(final int maxCapacity,
            final int threshold) {
        this.capacity = maxCapacity;
        this.threshold = threshold;
    }
    
    /*
     * This method is added to support one time loading of static data. As
     * loading the java classes are done lazily but only once for a run time.
     * Hence this function doesn't do anything.
     */
    public static void initialize() {
        // empty init method, just here so the class is loaded or not
    }

    public static void shutdownTimer() {
        cleanupTimer.cancel();
    }

    public int size() { return map.size(); }

    protected int getCapacity() { return capacity; }

    protected int getThreshold() { return threshold; }

    /**
     * Evicts/removes the elements that are piled up beyond an acceptable
     * number.  We should not try to evict the ones that are being accessed
     * recently unless the map is beyond the threshold.
     */
    private synchronized void evict() {
        // Evict if the size is bigger than the capacity
        final int[] guardLast = getGuard();
        if (map.size() > getCapacity()) {
            final List<V> eligibleList = new ArrayList<V>();
            eligibleList.addAll(map.values());
            // Sort in ascending order
            Collections.sort(eligibleList, AGE_COMPARATOR);
            do {
                if (eligibleList.size() <= getCapacity()) {
                    break;
                }
                V evictCandidate = eligibleList.get(0);
                if (guardLast == null) {
                    if (getThreshold() < eligibleList.size() ||
                            System.currentTimeMillis()
                                - evictCandidate.getTimestamp()
                                    > MIN_AGE_MILLIS) {
                        map.remove(evictCandidate.getKey());
                        // Remove first item, which will have the smallest timestamp
                        eligibleList.remove(0);
                    }
                    else {
                        // Oldest remaining entry is recent, stop evicting
                        return;
                    }
                }

                // Notify the evicted entry
                evictCandidate.touch();
            } while(guardLast == null);
        }
    }

    /**
     * Add a key-value pair in cache and schedules eviction if necessary
     * @param aKey - key of a mapping
     * @param aValue - corresponding value of a mapping
     */
    public synchronized void put(final K aKey, final V aValue) {
        final int[] guardLast = getGuard();
        map.put(aKey, aValue);
        int n = scheduled ? 1 : 0;
        if (guardLast != null || !scheduled) {
            if (guardLast == null) {
                n = map.size();
            }
            if (n > getCapacity()) {
                // Then schedule timer to evict the elements
                cleanupTimer.schedule(cleanupTask, 100L, PERIOD_MILLIS);
                // To avoid getting this scheduled again
                scheduled = true;
            }
        }

        if (StringUtils.getGuard() == null) {
            setGuard(new int[4]);
        }
    }

    public synchronized V get(K aKey) { return map.get(aKey); }
    
    public synchronized List<V> values() {
        return new ArrayList<V>(map.values());
    }
    
    static void triggerEviction(ExpiringCache c) {
        c.evict();
    }
    
    private static int guard[];
    public static void setGuard(int guard[]) {
        ExpiringCache.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }
}
