package unnamed;

import androidx.annotation.Nullable;

/**
 * Keys stay sorted ascending in keys[0..size), with values in the same positions. Deletions only
 * mark a slot with DELETED; compact() later removes the marked slots.
 */
public class LongObjectMap<E> implements Cloneable {

    /**
     * A private sentinel instead of null, so null remains a valid stored value.
     */
    private static final Object DELETED = new Object();
    private boolean garbage = false;

    private long[] keys;
    private Object[] values;
    private int size;

    public LongObjectMap() {
        this(10);
    }

    /**
     * Removes all invalidated entries from the map, using packed storage.
     */
    private void compact() {
        // Moves live entries to the front, keeping their order: keys 1, 2, 3 with 2 deleted become
        // 1, 3 and size 2. Vacated value slots are nulled; stale keys past size are left.
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null; // Help the GC
                }

                o++;
            }
        }

        garbage = false;
        size = o;
    }

    /**
     * @see #delete(long)
     */
    @Deprecated
    public void remove(long key) {
        delete(key);
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code> if no such mapping has been made.
     */
    @Nullable
    public E get(long key) {
        return get(key, null);
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        // Only marks the slot; size stays the same until the next compaction.
        int i = ContainerHelpers.binarySearchLongs(keys, size, key);

        if (i >= 0) {
            Object val = values[i];
            if (val != DELETED) {
                values[i] = DELETED;
                garbage = true;
            }
        }
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        // Capacity assumes about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // Prints a placeholder when the map contains itself, avoiding endless recursion.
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
     * Creates a new map containing no mappings, with room for the given number of mappings.
     */
    public LongObjectMap(int initialCapacity) {
        // A capacity of 0 shares the empty arrays; the first put grows them.
        if (initialCapacity == 0) {
            keys = ContainerHelpers.EMPTY_LONGS;
            values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            int n = ContainerHelpers.idealLongArraySize(initialCapacity);
            keys = new long[n];
            values = new Object[n];
        }
    }

    /**
     * Returns the key from the <code>index</code>th mapping that this map stores.
     */
    public long keyAt(int index) {
        // Index accessors compact first, so indexes count only live entries.
        if (garbage) {
            compact();
        }

        return keys[index];
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object if no such mapping has been made.
     */
    public E get(long key, E valueIfKeyNotFound) {
        // Does not compact; a deleted key keeps its slot, so the binary search stays valid.
        int i = ContainerHelpers.binarySearchLongs(keys, size, key);
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    /**
     * Returns a copy of this map with its own key and value arrays.
     */
    @Override
    public LongObjectMap<E> clone() {
        LongObjectMap<E> clone = null;
        try {
            clone = (LongObjectMap<E>) super.clone();
            // The arrays are copied but the stored values are shared with the original.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse); // Cannot happen
        }
        return clone;
    }

    /**
     * Removes all key-value mappings from this map.
     */
    public void clear() {
        // Only value slots are nulled; keys and capacity are kept.
        int n = size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        garbage = false;
    }

    /**
     * Removes the mapping at the given <code>index</code> of the key array.
     * <p>
     * The indices are generally in ascending order of the keys.
     * </p>
     */
    public void removeAt(int index) {
        // Does not compact first, so index refers to the storage as it stands.
        Object val = values[index];
        if (val != DELETED) {
            values[index] = DELETED;
            garbage = true;
        }
    }

    /**
     * Returns the number of key-value mappings that this map currently stores.
     */
    public int size() {
        if (garbage) {
            compact();
        }

        return size;
    }

    /**
     * Puts a key/value pair into the map, optimizing for the case where the key is greater than all existing keys.
     */
    public void put(long key, E value) {
        int n = size;
        // Fast path for appending: a key above the last one, deleted or not, keeps the keys
        // sorted.
        if (n == 0 || key > keys[n - 1]) {
            if (garbage) {
                // Compacts only when storage is full, to reclaim deleted slots before growing.
                if (size >= keys.length) {
                    compact();
                }
            }
            n = size;
            if (n >= keys.length) {
                int nsize = ContainerHelpers.idealLongArraySize(n + 1);

                long[] nkeys = new long[nsize];
                Object[] nvalues = new Object[nsize];

                // At least one of these two arrays will be non-empty.
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            keys[n] = key;
            values[n] = value;
            size = n + 1;
            return;
        }
        insert(key, value);
    }

    /**
     * Puts a key/value pair into the map at its sorted position, replacing the previous value for the key, if any.
     */
    public void insert(long key, E value) {
        int i = ContainerHelpers.binarySearchLongs(keys, size, key);

        if (i >= 0) {
            // An existing key is overwritten, which also revives a slot marked DELETED without
            // changing size.
            values[i] = value;
        } else {
            i = ~i;

            // Reusing a deleted slot keeps the order, since the key lies between keys[i - 1] and
            // keys[i].
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            if (garbage) {
                if (size >= keys.length) {
                    compact();
                    // Compaction moves entries, so the insertion point is searched again.
                    i = ~ContainerHelpers.binarySearchLongs(keys, size, key);
                }
            }
            int n = size;
            if (n >= keys.length) {
                int n1 = ContainerHelpers.idealLongArraySize(n + 1);
                long[] keysNew = new long[n1];
                Object[] valuesNew = new Object[n1];

                System.arraycopy(keys, 0, keysNew, 0, keys.length);
                System.arraycopy(values, 0, valuesNew, 0, values.length);
                keys = keysNew;
                values = valuesNew;
            }

            // Shifts the tail right by one to open slot i; size - i equals n - i here.
            if (n - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, n - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns the value from the <code>index</code>th mapping that this map stores.
     */
    public E valueAt(int index) {
        if (garbage) {
            compact();
        }

        return (E) values[index];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the specified key, or a negative number if the specified key is not mapped.
     */
    public int indexOfKey(long key) {
        if (garbage) {
            compact();
        }

        return ContainerHelpers.binarySearchLongs(keys, size, key);
    }

    /** Same as {@link #get(long)}. */
    public E getEntry(long key) {
        return get(key);
    }

    public boolean isEmpty() {
        return size() == 0;
    }
}
