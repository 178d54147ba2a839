/*
 * Caches resources keyed by DiskCacheStrategy, weighs each by its own size and passes every
 * eviction, whether from put, clear or trim, to an optional listener.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import android.annotation.SuppressLint;

/**
 * A {@link LruCache} based resource cache that notifies a listener when resources are evicted.
 */
public class LruResourcePool extends LruCache<DiskCacheStrategy, Resource<?>> implements ResourceMemoryCache {

    private ResourceMemoryCache.ResourceRemovedListener listener;

    public LruResourcePool(int size) {
        super(size);
    }

    @Override
    protected void onItemEvicted(DiskCacheStrategy key, Resource<?> item) {
        if (listener != null) {
            listener.onResourceRemoved(item);
        }
    }

    @Override
    public Resource get(DiskCacheStrategy key) {
        // Reading removes the resource, so a second get of that key returns null.
        return remove(key);
    }

    @Override
    public void setListener(ResourceMemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getSize(Resource<?> item) {
        return item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Level 60 and up empties the cache, while 40 to 59 halves the current total weight, for
        // example from 80 to 40.
        if (level >= 60) {
            // Clear the whole cache.
            clear();
        } else if (level >= 40) {
            // Halve the cache.
            trimTo(size() / 2);
        }
    }
}
