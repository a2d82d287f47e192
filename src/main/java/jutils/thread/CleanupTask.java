package jutils.thread;

import jutils.async.CallbackTask;

/**
 * The periodic timer task that evicts the oldest entries of one cache.
 */
final class CleanupTask extends CallbackTask {
    private final ExpiringCache<?, ?> cache;

    CleanupTask(ExpiringCache<?, ?> cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        ExpiringCache.triggerEviction(cache);
    }
}
