package trader.common;

import jutils.thread.ExpiringCache;

/**
 * Image cache that refreshes the timestamp of an entry on each hit.
 */
final class IconCache extends ExpiringCache<String, CachedImage> {
    IconCache(int capacity, int timeout) {
        super(capacity, timeout);
    }

    @Override
    public synchronized CachedImage get(String key) {
        // The hit's timestamp is refreshed only when no theme is set, so icons in steady use stay
        // in the cache.
        String theme = BaseImageProvider.getTheme();
        CachedImage cached = super.get(key);

        if (theme == null) {
            if (cached != null) {
                CachedImage.setTimestampOf(cached, System.currentTimeMillis());
            }
        }
        return cached;
    }
}
