package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * Map with keys kept in ascending hash order in mHashes. Entry i has its key at mArray[2i] and its
 * value at mArray[2i+1]. Lookup is a binary search; insert and remove shift the arrays. Not
 * synchronized: a size change seen mid-operation throws ConcurrentModificationException.
 */
public class ArrayMap<K, V> {
    /**
     * Only arrays of capacity 4 and 8 are recycled through the static caches.
     */
    private static final int BASE_SIZE = 4;
    /**
     * Upper bound on the number of recycled arrays held by each cache.
     */
    private static final int CACHE_SIZE = 10;

    /**
     * Creates an {@code ArrayMap} with a 0 initial capacity.
     *
     * @see #ArrayMap(int)
     */
    public ArrayMap() {
        this(0);
    }

    /**
     * Creates an {@code ArrayMap} with an initial capacity at {@code capacity}.
     *
     * @param capacity the initial capacity for the {@code ArrayMap}
     */
    public ArrayMap(int capacity) {
        if (capacity == 0) {
            mHashes = ContainerHelpers.EMPTY_INTS;
            mArray = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            // A capacity of 4 or 8 may reuse a cached array pair.
            allocArrays(capacity);
        }
        mSize = 0;
    }

    /**
     * Create a new ArrayMap with the mappings from the given ArrayMap.
     */
    public ArrayMap(ArrayMap<K, V> map) {
        this();
        if (map != null) {
            putAll2(map);
        }
    }

    /**
     * Ensure the array map can hold at least {@code minimumCapacity} items.
     *
     * @param minimumCapacity the minimum capacity
     */
    public void ensureCapacity(int minimumCapacity) {
        final int size = this.mSize;
        int[] mHashes = this.mHashes;

        // Never shrinks. The old arrays go to freeArrays after copying and must not be read
        // afterwards.
        if (mHashes.length < minimumCapacity) {
            Object[] mArray = this.mArray;

            allocArrays(minimumCapacity);

            if (this.mSize > 0) {
                System.arraycopy(mHashes, 0, this.mHashes, 0, size);
                System.arraycopy(mArray, 0, this.mArray, 0, size << 1);
            }

            freeArrays(mHashes, mArray, size);
        }

        // Compared against the size snapshot taken on entry. A difference means another thread
        // changed the map.
        if (this.mSize != size) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * @see java.util.Map#clear()
     */
    public void clear() {
        int size = this.mSize;

        if (size > 0) {
            int[] mHashes = this.mHashes;
            Object[] mArray = this.mArray;

            // The fields point at empty arrays before the old ones are released, so this map never
            // shares an array that sits in the cache.
            this.mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
            this.mSize = 0;
            freeArrays(mHashes, mArray, size);
        }

        if (this.mSize > 0) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * @see java.util.Map#containsKey(Object)
     */
    public boolean containsKey(@Nullable Object key) {
        return indexOfKey(key) >= 0;
    }

    /**
     * @see java.util.Map#containsValue(Object)
     */
    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * @see java.util.Map#get(Object)
     */
    @Nullable
    public V get(Object key) {
        return getOrDefault(key, null);
    }

    /**
     * Same as {@link #get(Object)}, with a default value if the {@code ArrayMap} does not contain
     * the supplied {@code key}.
     *
     * @param key          Key whose mapped value you desire. It may be null.
     * @param defaultValue value to be returned if {@code key} is not found in the map
     * @return {@code value} in the {@link ArrayMap} to which the {@code key} is mapped, or {@code
     * defaultValue} if none such
     */
    public V getOrDefault(Object key, V defaultValue) {
        int index = indexOfKey(key);
        // Entry 2 has its value at mArray[5].
        return index >= 0 ? (V) mArray[(index << 1) + 1] : defaultValue;
    }

    /**
     * Returns the value stored at {@code index}.
     *
     * @param index index of the entry
     * @return value of item at {@code index} in the backing {@link #mArray}
     */
    public V valueAt(int index) {
        return (V)mArray[(index << 1) + 1];
    }

    /**
     * Returns the hash code of this map, the sum over all entries of the key hash XOR the value
     * hash code.
     */
    @Override
    public int hashCode() {
        int[] mHashes = this.mHashes;
        Object[] mArray = this.mArray;
        int result = 0;

        // v walks the value slots 1, 3, 5 and so on. mHashes holds key.hashCode(), or 0 for a null
        // key, so the sum matches java.util.Map's hashCode contract.
        for (int i = 0, v = 1, s = mSize; i < s; i++, v += 2) {
            Object value = mArray[v];
            result += mHashes[i] ^ (value == null ? 0 : value.hashCode());
        }

        return result;
    }

    /**
     * @see java.util.Map#isEmpty()
     */
    public boolean isEmpty() {
        return mSize <= 0;
    }

    /**
     * @see java.util.Map#put(Object, Object)
     */
    @Nullable
    public V put(K key, V value) {
        int hash;
        int index;
        final int osize = mSize;

        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }

        if (index >= 0) {
            index = (index << 1) + 1;
            Object[] mArray = this.mArray;
            V old = (V) mArray[index];
            mArray[index] = value;
            return old;
        }

        // Turns a miss into the insertion point, e.g. -3 becomes 2.
        index = ~index;
        int nsize;

        if (osize >= mHashes.length) {
            // Growth: sizes 0-3 get 4, sizes 4-7 get 8, then the capacity grows by half, e.g. 8 to
            // 12 and 12 to 18.
            nsize = osize >= (BASE_SIZE << 1) ? (osize + (osize >> 1))
                    : (osize >= BASE_SIZE ? (BASE_SIZE << 1) : BASE_SIZE);

            int[] oHashes = mHashes;
            Object[] oArray = mArray;

            allocArrays(nsize);
            if (osize != mSize) {
                throw new ConcurrentModificationException();
            }

            if (mHashes.length > 0) {
                System.arraycopy(oHashes, 0, mHashes, 0, oHashes.length);
                System.arraycopy(oArray, 0, mArray, 0, oArray.length);
            }

            freeArrays(oHashes, oArray, osize);
        }

        // Shifts later entries one slot right so the hashes stay sorted after the new one is
        // placed at index.
        if (index < osize) {
            System.arraycopy(mHashes, index, mHashes, index + 1, osize - index);
            System.arraycopy(mArray, index << 1, mArray, (index + 1) << 1, (mSize - index) << 1);
        }

        nsize = mSize;

        // The write happens only if no other thread changed the size during growth.
        if (osize == nsize) {
            if (index < mHashes.length) {
                mHashes[index] = hash;
                mArray[index << 1] = key;
                mArray[(index << 1) + 1] = value;
                mSize = nsize + 1;
                return null;
            }
        }

        throw new ConcurrentModificationException();
    }

    @Nullable
    public V putIfAbsent(K key, V value) {
        V mapValue = get(key);
        // A key mapped to null counts as absent and is overwritten.
        return (mapValue == null) ? put(key, value) : mapValue;
    }


    /**
     * Remove the key/value mapping at the given index.
     *
     * @param index the index of the entry to be removed
     * @return value that was stored at the specified {@code index}
     */
    public V removeAt(int index) {
        final Object[] mArray = this.mArray;
        final int indx1 = index << 1;
        V old = (V)mArray[indx1 + 1];
        final int size = this.mSize;

        // Removing the last entry returns the arrays to the cache and leaves empty arrays behind.
        if (size <= 1) {
            freeArrays(mHashes, mArray, size);
            mHashes = ContainerHelpers.EMPTY_INTS;
            this.mArray = ContainerHelpers.EMPTY_OBJECTS;
            if (size != this.mSize) {
                throw new ConcurrentModificationException();
            }
            this.mSize = 0;
        } else {
            final int nsize = size - 1;

            // Shrinks when capacity exceeds 8 and fewer than a third of the slots are used.
            // Capacity 24 with 7 entries drops to 8; capacity 36 with 11 entries drops to 16.
            if (mHashes.length > (BASE_SIZE << 1) && size < mHashes.length / 3) {
                // Shrink the backing arrays
                final int n = size > (BASE_SIZE << 1) ? (size + (size >> 1)) : (BASE_SIZE << 1);
                final int[] oHashes = mHashes;
                final Object[] oArray = mArray;

                allocArrays(n);
                if (size != this.mSize) {
                    throw new ConcurrentModificationException();
                }

                if (index > 0) {
                    System.arraycopy(oHashes, 0, mHashes, 0, index);
                    System.arraycopy(oArray, 0, this.mArray, 0, indx1);
                }

                if (index < nsize) {
                    final int i = index + 1;
                    final int l = nsize - index;
                    System.arraycopy(oHashes, i, mHashes, index, l);
                    System.arraycopy(oArray, i << 1, this.mArray, indx1, l << 1);
                }
            } else {
                if (index < nsize) {
                    final int i = index + 1;
                    final int l = nsize - index;
                    System.arraycopy(mHashes, i, mHashes, index, l);
                    System.arraycopy(mArray, i << 1, mArray, indx1, l << 1);
                }

                // The freed last pair is nulled so the map does not keep the removed key and value
                // reachable.
                final int indx2 = nsize << 1;
                mArray[indx2] = null;
                mArray[indx2 + 1] = null;
            }

            if (size != this.mSize) {
                throw new ConcurrentModificationException();
            }
            this.mSize = nsize;
        }

        return old;
    }

    /**
     * @see java.util.Map#remove(Object)
     */
    @Nullable
    public V remove(Object key) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return removeAt(index);
        }

        return null;
    }

    public boolean remove(Object key, Object value) {
        final int index = indexOfKey(key);

        if (index >= 0) {
            V mapValue = valueAt(index);
            // Null matches null; other values match by equals.
            if (value == mapValue || (value != null && value.equals(mapValue))) {
                removeAt(index);
                return true;
            }
        }

        return false;
    }

    @Nullable
    public V replace(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }

        return null;
    }

    public boolean replace(K key, V oldValue, V newValue) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V mapValue = valueAt(index);
            if (mapValue == oldValue || (oldValue != null && oldValue.equals(mapValue))) {
                setValueAt(index, newValue);
                return true;
            }
        }

        return false;
    }

    /**
     * Replace the value at the given {@code index} of the {@code ArrayMap} with {@code value}.
     *
     * @param index index of the item to be replaced
     * @param value new item to serve as the value at the supplied {@code index}
     * @return the old value stored in the specified index of the array
     */
    public V setValueAt(int index, V value) {
        index = (index << 1) + 1;
        V old = (V)mArray[index];

        mArray[index] = value;
        return old;
    }

    /**
     * Return the number of items in this array map.
     */
    public int size() {
        return mSize;
    }

    /**
     * Get the key from this data structure at a given {@code index}.
     *
     * @param index index of the entry
     * @return the key stored at the specified {@code index}
     */
    public K keyAt(int index) {
        return (K)mArray[index << 1];
    }

    /**
     * @see java.util.Map#putAll(Map)
     */
    public void putAll2(@NonNull ArrayMap<? extends K, ? extends V> array) {
        final int oSize = array.mSize;
        ensureCapacity(mSize + oSize);
        int nSize = mSize;

        // A bulk copy is valid only into an empty map, because the source hashes are already
        // sorted. Otherwise each entry goes through put, which keeps order and replaces duplicate
        // keys.
        if (nSize == 0) {
            if (oSize > 0) {
                System.arraycopy(array.mHashes, 0, mHashes, 0, oSize);
                System.arraycopy(array.mArray, 0, mArray, 0, oSize << 1);
                mSize = oSize;
            }
        } else {
            for (int i = 0; i < oSize; i ++) {
                put(array.keyAt(i), array.valueAt(i));
            }
        }
    }

    /**
     * @see java.util.Map#equals(Object)
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Entries are compared by key lookup, not by position. A null value matches only when the
        // other map actually holds the key. If the other map's get throws NullPointerException or
        // ClassCastException, the maps count as unequal.
        if (object instanceof ArrayMap) {
            ArrayMap<?, ?> map = (ArrayMap<?, ?>)object;

            if (size() != map.size()) {
                return false;
            }

            try {
                for (int i = 0; i < mSize; i ++) {
                    K key = keyAt(i);
                    V mine = valueAt(i);
                    Object theirs = map.get(key);

                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }

            return true;
        } else if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>)object;

            if (size() != map.size()) {
                return false;
            }

            try {
                for (int i = 0; i < mSize; i ++) {
                    K key = keyAt(i);
                    V mine = valueAt(i);
                    Object theirs = map.get(key);

                    if (mine == null) {
                        if (theirs != null || !map.containsKey(key)) {
                            return false;
                        }
                    } else if (!mine.equals(theirs)) {
                        return false;
                    }
                }
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     *
     * <p>This implementation composes a string by iterating over its mappings. If this map contains
     * itself as a key or a value, the string "(this Map)" will appear in its place.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }

        // Starts with room for about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(mSize * 28);
        buffer.append('{');

        for (int i = 0; i < mSize; i ++) {
            if (i > 0) {
                buffer.append(", ");
            }

            K key = keyAt(i);
            // A self-reference is printed as text instead of recursing into toString forever.
            if (key != this) {
                buffer.append(key);
            } else {
                buffer.append("(this Map)");
            }

            buffer.append('=');

            V value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns the index of a {@code key} object. The key is stored in {@link #mArray} at
     * <i>index * 2</i> and its value at <i>index * 2 + 1</i>. You can retrieve a key with
     * {@link #keyAt(int)} and a value with {@link #valueAt(int)} with that same {@code index}.
     *
     * @param key Object for which to retrieve an index
     * @return index of {@code key}, or a negative value if not found
     */
    public int indexOfKey(@Nullable Object key) {
        return key == null ? indexOfNull() : indexOf(key, key.hashCode());
    }

    /**
     * Returns the index of the first entry holding {@code value}, or -1 if there is none.
     *
     * @param value Object from which to derive an index
     * @return index of {@code value} object, or -1
     */
    int indexOfValue(Object value) {
        // N counts slots, so only odd indices (values) are scanned; i >> 1 turns a slot back into
        // an entry index.
        final int N = mSize * 2;
        final Object[] array = this.mArray;
        if (value == null) {
            for (int i = 1; i < N; i+=2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < N; i+=2) {
                if (value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the {@code null} key, or the bitwise complement of the insertion point
     * if there is none.
     *
     * @return index of a {@code null} key in the internal array
     */
    int indexOfNull() {
        final int osize = mSize;

        if (osize == 0) {
            return -1;
        }

        // A null key is stored with hash 0.
        final int index = binarySearch(mHashes, osize, 0);
        /**
         * If the hash isn't found, {@code index} is the complement of the insertion point.
         */
        if (index < 0) {
            return index;
        }

        if (null == mArray[index << 1]) {
            return index;
        }

        int end;

        /**
         * Search linearly among the entries sharing the same hash.
         */
        for(end = index + 1; end < osize && mHashes[end] == 0; end ++) {
            if (null == mArray[end << 1]) {
                return end;
            }
        }

        for(int i = index - 1; i >= 0 && mHashes[i] == 0; i --) {
            if (null == mArray[i << 1]) {
                return i;
            }
        }

        return ~end;
    }

    /**
     * Returns the index of {@code key} with the given {@code hash}, or the bitwise complement of
     * the insertion point if it is not present.
     *
     * @param key Object to look up
     * @param hash hash code of {@code key}
     */
    int indexOf(Object key, int hash) {
        final int osize = mSize;

        if (osize == 0) {
            return -1;
        }

        final int index = binarySearch(mHashes, osize, hash);

        /** If the hash isn't found, {@code index} is the complement of the insertion point. */
        if(index < 0) {
            return index;
        }

        if (key.equals(mArray[index << 1])) {
            return index; /** {@code key} found */
        }

        int end;

        for (end = index + 1; end < osize && mHashes[end] == hash; end ++) {
            if (key.equals(mArray[end << 1])) {
                return end; /** {@code key} found */
            }
        }

        for (int i = index - 1; i >= 0 && mHashes[i] == hash; i --) {
            if (key.equals(mArray[i << 1])) {
                return i; /** {@code key} found */
            }
        }

        /**
         * Key not in map; insert after the last entry with the same hash.
         */
        return ~end;
    }

    /**
     * Binary search over the first {@code size} hashes. An out-of-bounds access means the map
     * was modified concurrently.
     *
     * @param hashes hashes used for Binary Search
     * @param size   the number of valid hashes
     * @param hash   the hash to look for
     */
    private static int binarySearch(int[] hashes, int size, int hash) {
        try {
            return ContainerHelpers.binarySearchInts(hashes, size, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Sorted hash codes of the keys.
     */
    int[] mHashes;

    /**
     * Alternating key/value pairs, twice as long as {@link #mHashes}.
     */
    Object[] mArray;

    /**
     * The number of items in the map.
     */
    int mSize;


    /**
     * Only hash arrays of length 8 or 4 are cached, and only while the cache holds fewer than 10.
     * Slot 0 links to the previous cache head, slot 1 holds the hash array, and slots 2 to
     * size*2-1 are nulled. Callers must drop their references afterwards.
     */
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == (BASE_SIZE << 1)) {
            synchronized (ArrayMap.class) {
                if (mediumArrayCacheSize < CACHE_SIZE) {
                    array[0] = mediumArrayCache;
                    array[1] = hashes;

                    for (int i = (size << 1) - 1; i >= 2; i --) {
                        array[i] = null;
                    }

                    mediumArrayCache = array;
                    mediumArrayCacheSize++;
                }
            }
        } else if (hashes.length == BASE_SIZE) {
            synchronized (ArrayMap.class) {
                if (smallArrayCacheSize < CACHE_SIZE) {
                    array[0] = smallArrayCache;
                    array[1] = hashes;

                    for (int i = (size << 1) - 1; i >= 2; i --) {
                        array[i] = null;
                    }

                    smallArrayCache = array;
                    smallArrayCacheSize ++;
                }
            }
        }
    }

    /**
     * Replaces mHashes and mArray without copying, so callers must keep the old arrays beforehand.
     * Sizes 4 and 8 pop a cached pair when one exists.
     */
    private void allocArrays(final int size) {
        if (size == (BASE_SIZE << 1)) {
            synchronized (ArrayMap.class) {
                if (mediumArrayCache != null) {
                    final Object[] array = mediumArrayCache;
                    mArray = array;
                    mediumArrayCache = (Object[]) array[0];
                    mHashes = (int[]) array[1];
                    // Clears the link slots so the reused array starts empty.
                    array[0] = array[1] = null;
                    mediumArrayCacheSize --;
                    return;
                }
            }
        } else if (size == BASE_SIZE) {
            synchronized (ArrayMap.class) {
                if (smallArrayCache != null) {
                    final Object[] array = smallArrayCache;
                    mArray = array;
                    smallArrayCache = (Object[]) array[0];
                    mHashes = (int[]) array[1];
                    array[0] = array[1] = null;
                    smallArrayCacheSize --;
                    return;
                }
            }
        }

        mHashes = new int[size];

        /**
         * Note: To account for size, multiply by 2 since each element is composed of a key and a
         * value
         */
        mArray = new Object[size << 1];
    }

    /** Caches of recycled arrays, linked through element 0 */
    @Nullable
    static Object[] mediumArrayCache;
    static int mediumArrayCacheSize;

    @Nullable
    static Object[] smallArrayCache;
    static int smallArrayCacheSize;
}
