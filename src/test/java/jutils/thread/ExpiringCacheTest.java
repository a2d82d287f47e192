package jutils.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ExpiringCacheTest {
    private static CacheEntry<String, String> entry(String key, long ageMillis) {
        CacheEntry<String, String> e = new CacheEntry<>(key, key.toUpperCase());
        e.setTimestamp(System.currentTimeMillis() - ageMillis);
        return e;
    }

    @Test
    void evictionDropsTheOldestEntriesBeyondCapacity() {
        ExpiringCache<String, CacheEntry<String, String>> cache = new ExpiringCache<>(2, 10);
        cache.put("b", entry("b", 200_000));
        cache.put("a", entry("a", 300_000));
        cache.put("c", entry("c", 100_000));
        ExpiringCache.triggerEviction(cache);
        assertEquals(2, cache.size());
        assertNull(cache.get("a"));
        assertNotNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }

    @Test
    void recentEntriesStayUntilTheThresholdIsPassed() {
        ExpiringCache<String, CacheEntry<String, String>> cache = new ExpiringCache<>(2, 3);
        cache.put("a", entry("a", 3_000));
        cache.put("b", entry("b", 2_000));
        cache.put("c", entry("c", 1_000));
        ExpiringCache.triggerEviction(cache);
        assertEquals(3, cache.size());

        cache.put("d", entry("d", 0));
        ExpiringCache.triggerEviction(cache);
        assertEquals(3, cache.size());
        assertNull(cache.get("a"));
    }
}
