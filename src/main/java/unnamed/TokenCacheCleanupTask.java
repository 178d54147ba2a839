/*
 * A callable that, under the TokenCache class lock, cleans up a weak reference to its cache. It
 * then flushes the cache and zeroes pendingCount when shouldTrim accepts pendingCount and
 * threshold. A null journal skips everything.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

class TokenCacheCleanupTask implements Callable<Void> {
    final TokenCache owner;

    TokenCacheCleanupTask(TokenCache tokenCache) {
        owner = tokenCache;
    }

    @Override
    public Void call() throws Exception {
        synchronized (TokenCache.class) {
            if (owner.journal != null) {
                TokenCache.cleanupReference(new WeakReference<>(owner));
                if (TokenCache.shouldTrim(owner.pendingCount, owner.threshold)) {
                    TokenCache.flush(owner);
                    owner.pendingCount = 0;
                }
            }

            return null;
        }
    }
}
