package com.calmetra.wmc.components;

import android.annotation.SuppressLint;
import android.util.LruCache;

import java.util.HashSet;
import java.util.Set;

import unnamed.UiLog;

public class NullValueLruCache<K, V> {

  private LruCache<K, V> cache;
  /**
   * LruCache rejects null keys and values, so keys cached as null are tracked here instead. They
   * do not count toward maxSize and are never evicted.
   */
  private Set<K> nullKeys = new HashSet<>();
  private int hits;
  private int misses;

  /**
   * Constructor.
   *
   * @param maxSize {@link Integer}
   */
  public NullValueLruCache(int maxSize) {
    cache = new SizeAwareLruCache(this, maxSize);
  }

  /**
   * Returns the number of items currently in the cache.
   *
   * @return {@link Integer}.
   */
  public int size() {
    return cache.size();
  }

  /**
   * Returns the item available in the cache corresponding to the passed key.
   *
   * @param key {@link K}
   * @return the cached value, or null if the key is null, not cached or cached as null.
   */
  public V getValue(K key) {
    // A key known to map to null counts as a hit. putValue rejects null keys, so a null key never
    // matches here.
    if (nullKeys.contains(key)) {
      hits++;
      return null;
    }
    if (key == null) {
      UiLog.w(NullValueLruCache.class.getSimpleName(), "contains | You can't access a null value on LruCache. Reason key == null");
      misses++;
      return null;
    }
    // The guard above is needed because LruCache.get throws on a null key.
    V value = cache.get(key);
    if (value != null) {
      hits++;
      return value;
    } else {
      misses++;
      return null;
    }
  }

  /**
   * Put an item on the cache.
   *
   * @param key   {@link K}
   * @param value {@link V}
   */
  public void putValue(K key, V value) {
    if (key == null) {
      throw new NullPointerException();
    }
    // Keeps each key in exactly one place: either a null marker or a cached value, never both.
    if (value == null) {
      nullKeys.add(key);
      cache.remove(key);
    } else {
      nullKeys.remove(key);
      cache.put(key, value);
    }
  }

  /**
   * Remove the item matching the passed key from the cache, if exists.
   *
   * @param key {@link K}
   * @return previous value corresponding to <code>key</code>.
   */
  public V removeValue(K key) {
    nullKeys.remove(key);
    return cache.remove(key);
  }

  /**
   * Returns a string containing a concise, human-readable description of this
   * object.
   */
  @Override
  @SuppressLint("DefaultLocale")
  public String toString() {
    int accesses = hits + misses;
    // Integer percentage rounded down: 2 hits out of 3 accesses gives 66.
    int hitPercent = accesses != 0 ? (100 * hits / accesses) : 0;
    return String.format("NullValueLruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
        cache.maxSize(), hits, misses, hitPercent);
  }

  /**
   * Verifies if the cache contains an item corresponding to the passed key.
   *
   * @param key {@link K}
   * @return true if the cache contains the key, false otherwise.
   */
  public boolean contains(K key) {
    return contains2(key);
  }

  public boolean contains2(K key) {
    // Uses get, so a positive check also marks the entry as recently used.
    return (key != null && (nullKeys.contains(key) || cache.get(key) != null));
  }

  /**
   * Remove item present on the cache, and also remove null entries on the list.
   */
  public void clear() {
    nullKeys.clear();
    cache.evictAll();
  }

  /**
   * Returns the size of the entry for the value in user-defined units. The default implementation
   * returns 1 so that size is the number of entries and max size is the maximum number of entries.
   */
  protected int sizeOf(V value) {
    return 1;
  }

}
