/*
 * LRU cache of Emoticon values keyed by string. Every entry has size 1, so maxSize is simply the
 * number of entries kept.
 */
package unnamed;

public final class ItemCache extends androidx.collection.LruCache<String, Emoticon> {
    ItemCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Emoticon value) {
        int i = 1;
        return i;
    }
}
