/*
 * Holds a map bounded by total weight and evicts the least recently used entries; getSize weighs
 * each item (1 by default) and onItemEvicted reports what leaves.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    /**
     * Access order (true) moves an entry to the end on get or put, so iteration starts at the
     * least recently used one.
     */
    private final LinkedHashMap<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
    private int currentSize = 0;
    private final int maxSize;
    private int trimSize;

    public LruCache(int size) {
        this.maxSize = size;
        this.trimSize = size;
    }

    public Y get(T key) {
        return cache.get(key);
    }

    public int size() {
        return currentSize;
    }

    public Y remove(T key) {
        final Y value = cache.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }

        return value;
    }

    public void clear() {
        trimTo(0);
    }

    public Y put(T key, Y item) {
        // Items weighing at least the budget are reported as evicted and not stored; with size 10,
        // an item of weight 10 returns null.
        if (getSize(item) >= trimSize) {
            onItemEvicted(key, item);
            return null;
        }

        final Y result = cache.put(key, item);
        if (item != null) {
            currentSize += getSize(item);
        }
        // Replacing a key subtracts the old item's weight.
        if (result != null) {
            currentSize -= getSize(result);
        }
        evictIfNeeded();

        return result;
    }

    private void evictIfNeeded() {
        trimTo(trimSize);
    }

    protected void trimTo(int trimSize) {
        while (currentSize > trimSize) {
            // The iterator's first entry is the least recently used one.
            final Map.Entry<T, Y> last = cache.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            cache.remove(key);
            onItemEvicted(key, toRemove);
        }
    }

    protected void onItemEvicted(T key, Y item) {
    }

    protected int getSize(Y item) {
        return 1;
    }
}
