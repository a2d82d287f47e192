/*
 * Pairs a key and value with a millisecond timestamp taken at creation, which eviction uses as the
 * entry's age. touch does nothing, so the timestamp changes only through setTimestamp.
 */
package jutils.thread;

import obtator.jutils.StringUtils;

public class CacheEntry<K extends Comparable, V> implements Expirable {
    private final K key;

    @Override
    public K getKey() { return key; }

    private long timestamp;

    @Override
    public long getTimestamp() { return timestamp; }

    @Override
    public void touch() { }

    private final V value;

    public V getValue() { return value; }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public CacheEntry(final K key, final V value) {
    	this.key = key;
        this.value = value;
        int[] guard = ExpiringCache.getGuard();
        // Replaces StringUtils' guard with a two-element array when ExpiringCache has a guard
        // array.
        this.timestamp = System.currentTimeMillis();
        if (guard != null) {
            StringUtils.setGuard(new int[2]);
        }
    }
}
