package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * ArraySet is a generic set data structure that is designed to be more memory efficient
 * than a traditional {@link java.util.HashSet}. The Object array contains only one item
 * for each entry in the set.
 *
 * <p>Note that this implementation is not intended to be appropriate for data structures
 * that may contain large numbers of items.  It is generally slower than a traditional
 * HashSet, since lookups require a binary search and adds and removes require inserting
 * and deleting entries in the array.</p>
 *
 * <p>Because this container is intended to better balance memory use, unlike most other
 * standard Java containers it will shrink its array as items are removed from it.  Currently
 * you have no control over this shrinking -- if you set a capacity and then remove an
 * item, it may reduce the capacity to better match the current size.</p>
 */
public final class ArraySet<E> implements Collection<E>, Set<E> {
    /**
     * The smallest capacity allocated when the set grows.
     */
    private static final int BASE_SIZE = 4;

    /**
     * The maximum number of arrays kept in each of the reuse caches.
     */
    private static final int CACHE_SIZE = 10;

    /**
     * These caches are shared by all instances and guarded by the ArraySet class lock. A cached
     * array links to the next one through slot 0 and keeps its own hashes array in slot 1. Only
     * lengths 4 and 8 are cached, with at most CACHE_SIZE of each.
     */
    @Nullable
    private static Object[] freeArrays4;
    private static int freeArrays4Count;

    @Nullable
    private static Object[] freeArrays8;
    private static int freeArrays8Count;

    private static final int[] EMPTY_INTS = new int[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * Create a new empty ArraySet.  The default capacity of an array map is 0, and
     * will grow once items are added to it.
     */
    public ArraySet() {
        this(0);
    }

    /**
     * Create a new ArraySet with a given initial capacity.
     */
    public ArraySet(int capacity) {
        if (capacity == 0) {
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        size = 0;
    }

    // Arrays of size 4 and 8 are taken from a small cache when one is available.
    private void allocArrays(final int size) {
        // Slots 0 and 1 of a popped array still hold the chain link and the hashes array, so they
        // must be nulled before the array holds elements.
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (freeArrays8 != null) {
                    values = freeArrays8;
                    freeArrays8 = (Object[]) values[0];
                    hashes = (int[]) values[1];
                    values[1] = null;
                    values[0] = null;
                    freeArrays8Count--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (freeArrays4 != null) {
                    values = freeArrays4;
                    freeArrays4 = (Object[]) values[0];
                    hashes = (int[]) values[1];
                    values[1] = null;
                    values[0] = null;
                    freeArrays4Count--;
                    return;
                }
            }
        }

        // Any other size, or an empty cache, gets freshly allocated arrays.
        hashes = new int[size];
        values = new Object[size];
    }

    // Puts arrays of size 4 and 8 back into the cache, chained through the first slot.
    private static void freeArrays(final int[] hashes, final Object[] array, final int size) {
        // The choice is made by hashes.length, so the shared empty arrays and all other lengths
        // are not cached. Slots from 2 up to size-1 are nulled so that a cached array keeps no
        // element reachable.
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (freeArrays8Count < CACHE_SIZE) {
                    array[0] = freeArrays8;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    freeArrays8 = array;
                    freeArrays8Count++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (freeArrays4Count < CACHE_SIZE) {
                    array[0] = freeArrays4;
                    array[1] = hashes;
                    for (int i = size - 1; i >= 2; i--) {
                        array[i] = null;
                    }
                    freeArrays4 = array;
                    freeArrays4Count++;
                }
            }
        }
    }

    //Searches the item in the set and returns...
    //...a non-negative integer which is its index if it's found.
    //...a negative integer, the complement of the insertion index, if it's not found.
    private int findIndex(Object value, int hash) {
        final int N = size;
        if (N == 0) {
            // An empty set returns -1, which is ~0, meaning insert at index 0.
            return -1;
        }
        // The first size entries of hashes are kept sorted ascending, so equal hashes sit in one
        // run. The binary search can land anywhere inside that run, so both directions are
        // scanned.
        int index = ContainerHelpers.binarySearchInts(hashes, N, hash);
        
        // The item with the hash is found
        if (index >= 0) {
            // If the items match then return
            if (value.equals(values[index])) {
                return index;
            }
            
            //Else if there are multiple items with same hash value
            int end;
            // end is left one past the run, which becomes the insertion point if no equal value is
            // found.
            for (end = index + 1; end < N && hashes[end] == hash; end++) {
                if (value.equals(values[end])) {
                    return end;
                }
            }
            for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
                if (value.equals(values[i])) {
                    return i;
                }
            }
            //If the value is not found then...
            //...set the index to the position after the run of equal hashes
            index = ~end;
        }
        return index;
    }

    private int indexOfNull() {
        final int N = size;
        if (N == 0) {
            return -1;
        }
        // null is stored with hash 0, so it shares a run with elements whose hashCode is 0. It is
        // told apart only by the null check.
        int index = ContainerHelpers.binarySearchInts(hashes, N, 0);

        // If the hash is found
        if (index >= 0) {
            // Check if value is also found
            if (null == values[index]) {
                return index;
            }

            // Search for the value item on the left or right of the hash
            int end;
            for (end = index + 1; end < N && hashes[end] == 0; end++) {
                if (null == values[end]) {
                    return end;
                }
            }
            for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
                if (null == values[i]) {
                    return i;
                }
            }

            // Set to the position after the run of equal hashes if value not found
            index = ~end;
        }
        return index;
    }

    /**
     * Add the specified object to the set.
     *
     * @param value The object to add.
     *
     * @return True if the set did not already contain the specified element.
     */
    @Override
    public boolean add(@Nullable E value) {
        int hash;
        // Finds if specified value is present or not
        int index;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = findIndex(value,hash);
        }

        // If the value is found return
        if (index >= 0) {
            return false;
        }

        // Bitwise complement the index position
        index = ~index;
        // Growth is 4 slots below 4 items, 8 slots for 4 to 7 items, then 1.5x: 8 becomes 12, and
        // 12 becomes 18.
        if (size >= hashes.length) {
            final int n = size >= (BASE_SIZE*2) ? (size+(size>>1))
                    : (size >= BASE_SIZE ? (BASE_SIZE*2) : BASE_SIZE);

            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(n);

            // Skipped when the old arrays were the empty ones. The whole old length is copied
            // because the set was full (size == length).
            if (hashes.length > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, ohashes.length);
                System.arraycopy(oarray, 0, values, 0, oarray.length);
            }

            // The old arrays are freed only after the copy, because freeArrays overwrites their
            // slots 0 and 1.
            freeArrays(ohashes, oarray, size);
        }

        // Shifts the tail right by one slot to open the gap at the insertion point, which keeps
        // hashes sorted.
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(values, index, values, index + 1, size - index);
        }

        hashes[index] = hash;
        values[index] = value;
        size++;
        return true;
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends E> collection) {
        // Reserves room once, assuming no duplicates, so the loop does not grow the arrays
        // repeatedly.
        ensureCapacity(size + collection.size());
        boolean added = false;
        for (E value : collection) {
            added |= add(value);
        }
        return added;
    }

    /**
     * Returns true if the object is a set of the same size whose elements
     * include every element of this set.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (size() != set.size()) {
                return false;
            }
            // contains on the other set may throw for null or for foreign element types. Either
            // case is treated as not equal.
            try {
                for (int i = 0; i < size; i++) {
                    E mine = valueAt(i);
                    if (!set.contains(mine)) {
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
     * <p>This implementation composes a string by iterating over its values. If
     * this set contains itself as a value, the string "(this Set)"
     * will appear in its place.
     */
    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // 14 characters per element is only an initial buffer estimate.
        StringBuilder buffer = new StringBuilder(size * 14);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            E value = valueAt(i);
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * From the public API documentation of {@link Set#hashCode()}...
     *
     * Returns the hash code value for this set. The hash code of a set is
     * defined to be the sum of the hash codes of the elements in the set.
     */
    @Override
    public int hashCode() {
        final int[] hashes = this.hashes;
        int result = 0;
        // Sums the stored hashes, with null counting as 0 as the Set contract requires. Equal sets
        // therefore agree with any other Set implementation.
        for (int i = 0, s = size; i < s; ++i) {
            result += hashes[i];
        }
        return result;
    }

    /**
     * Ensures the set can hold at least the given number of items without growing.
     */
    public void ensureCapacity(int minimumCapacity) {
        // Never shrinks, and copies only the size live entries.
        if (hashes.length < minimumCapacity) {
            final int[] ohashes = hashes;
            final Object[] oarray = values;
            allocArrays(minimumCapacity);
            if (size > 0) {
                System.arraycopy(ohashes, 0, hashes, 0, size);
                System.arraycopy(oarray, 0, values, 0, size);
            }
            // Freed after copying, because freeArrays overwrites slots 0 and 1.
            freeArrays(ohashes, oarray, size);
        }
    }

    /**
     * Check whether a value exists in the set.
     *
     * @param  key The value to search for.
     * @return Returns true if the value exists, else false.
     */
    @Override
    public boolean contains(@Nullable Object key) {
        return indexOf(key) >= 0;
    }

    /**
     * Returns the index of a value in the set.
     *
     * @param key The value to search for.
     * @return Returns the index of the value if it exists, else a negative integer.
     */
    public int indexOf(@Nullable Object key) {
        return key == null ? indexOfNull() : findIndex(key, key.hashCode());
    }

    /**
     * Return the value at the given index in the array.
     * @param index The desired index, must be between 0 and {@link #size()}-1.
     * @return Returns the value stored at the given index.
     */
    @Nullable
    public E valueAt(int index) {
        // Unchecked cast. index must be below size, not merely below the array length.
        return (E)values[index];
    }

    /**
     * Return true if the set contains no items.
     */
    @Override
    public boolean isEmpty() {
        return size <= 0;
    }

    /**
     * Remove the given value from the set.
     *
     * @return Returns true if the value was in the array, else false.
     */
    @Override
    public boolean remove(@Nullable Object object) {
        final int index = indexOf(object);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Remove the value at the given index.
     *
     * @return Returns the value that was stored at the given index.
     */
    public E removeAt(int index) {
        final Object old = values[index];
        // Removing the last element returns the arrays to the cache and switches back to the
        // shared empty arrays.
        if (size <= 1) {
            // Now empty.
            freeArrays(hashes, values, size);
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        } else {
            // Shrinks when capacity is above 8 and less than a third of it is in use. For example,
            // capacity 36 with size 11 gives 11 + 5 = 16, and capacity 24 with size 7 gives 8. The
            // old arrays are not returned to the cache on this path.
            if (hashes.length > (BASE_SIZE*2) && size < hashes.length/3) {
                // Shrunk enough to reduce size of arrays.  We don't allow it to
                // shrink smaller than (BASE_SIZE*2) to avoid flapping between
                // that and BASE_SIZE.
                final int n = size > (BASE_SIZE*2) ? (size + (size >> 1)) : (BASE_SIZE*2);

                final int[] ohashes = hashes;
                final Object[] oarray = values;
                allocArrays(n);

                // size is decremented before copying, so size - index is the number of elements
                // after the removed one.
                size--;

                // Now grab all items up to above index
                if (index > 0) {
                    System.arraycopy(ohashes, 0, hashes, 0, index);
                    System.arraycopy(oarray, 0, values, 0, index);
                }
                
                // Now grab all items below index
                if (index < size) {
                    System.arraycopy(ohashes, index+1, hashes, index, size - index);
                    System.arraycopy(oarray, index+1, values, index, size - index);
                }
            } else {
                size--;
                //Shift all items after index one position down...
                //...to close the gap left by the removed item
                if (index < size) {
                    System.arraycopy(hashes, index + 1, hashes, index, size - index);
                    System.arraycopy(values, index + 1, values, index, size - index);
                }
                // Clears the vacated last slot so no stale reference stays. The stale hash beyond
                // size is ignored.
                values[size] = null;
            }
        }
        return (E)old;
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> collection) {
        boolean removed = false;
        for (Object value : collection) {
            removed |= remove(value);
        }
        return removed;
    }

    /**
     * Return the number of items in this array.
     */
    @Override
    public int size() {
        return size;
    }

    /**
     * Return an iterator over all values.
     */
    @Override
    public Iterator<E> iterator() {
        return getEntries().entrySet().iterator();
    }

    /**
     * Returns the lazily created collection view of this set.
     */
    private MapCollections<E, E> getEntries() {
        // Created on first use and reused afterwards.
        if (entrySetView == null) {
            entrySetView = new ObjectListView(this);
        }
        return entrySetView;
    }

    @Override
    public void clear() {
        // Only a non-empty set holds arrays worth returning to the cache.
        if (size != 0) {
            freeArrays(hashes, values, size);
            hashes = EMPTY_INTS;
            values = EMPTY_OBJECTS;
            size = 0;
        }
    }

    @Override
    public boolean containsAll(@NonNull Collection<?> collection) {
        for (Object value : collection) {
            if (!contains(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Retains only the elements in this collection that are also in the specified collection.
     * In other words, removes all elements of this set that are not in the passed in set.
     *
     * @param array The array holding elements to be retained from this collection.
     * @return {@code true} if this collection changed.
     */
    @Override
    public boolean retainAll(@NonNull Collection<? extends Object> array) {
        boolean didRemove = false;
        // Walks backwards because removeAt shifts later elements down, and those have already been
        // visited.
        for (int i = size - 1; i >= 0; i--) {
            if (!array.contains(values[i])) {
                removeAt(i);
                didRemove = true;
            }
        }
        return didRemove;
    }

    @Override
    @NonNull
    public Object[] toArray() {
        Object[] result = new Object[size];
        System.arraycopy(values, 0, result, 0, size);
        return result;
    }

    @Override
    @NonNull
    public <T> T[] toArray(@NonNull T[] array) {
        if (array.length < size) {
            @SuppressWarnings("unchecked") T[] newArray =
                    (T[]) Array.newInstance(array.getClass().getComponentType(), size);
            array = newArray;
        }
        System.arraycopy(values, 0, array, 0, size);
        // Per the Collection contract, a larger array gets null right after the last element.
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }

    Object[] values;
    /**
     * Only the first size slots of values and hashes are live.
     */
    int size;
    private MapCollections<E, E> entrySetView;
    /**
     * hashes[i] is the stored hash of values[i].
     */
    private int[] hashes;
}
