package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 长度受限有序的映射.
 * <p>
 * 前 <i>capacity</i> 个条目按键排序保存在列表中, 其余条目保存在溢出映射中.
 */
class LimitedSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {

    /**
     * 列表部分的容量. 列表已满时, 排在最后的条目被移到溢出映射中.
     */
    private final int capacity;

    /**
     * 按键排序的条目列表, 最多 capacity 个. 它是懒创建的, 开始时为空列表.
     */
    private List<Entry> arrayEntries;

    /**
     * 超出列表容量的条目, 按键排序. 它是懒创建的, 开始时为空映射.
     */
    private Map<K, V> overflow;

    /**
     * Created on the first entrySet call. The view keeps no entries of its own, so it always
     * reflects the map's current contents.
     */
    private volatile EntrySet entryView;

    /**
     * Once set by makeReadOnly it is never cleared. Every mutator, including Entry.setValue, then
     * throws UnsupportedOperationException through checkWritable.
     */
    private boolean readOnly;

    private void checkWritable() {
        if (readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Swaps the shared empty placeholder for an ArrayList sized to capacity on the first write. A
     * list that already holds entries is never replaced.
     */
    private void prepareArray() {
        checkWritable();
        if (arrayEntries.isEmpty() && !(arrayEntries instanceof ArrayList)) {
            arrayEntries = new ArrayList<>(capacity);
        }
    }

    /**
     * The cast holds because a writable map's overflow is either empty or the TreeMap created
     * here. The unmodifiable wrapper from makeReadOnly is never cast, since checkWritable throws
     * first.
     */
    private SortedMap<K, V> ensureOverflowMap() {
        checkWritable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap<>();
        }
        return (SortedMap<K, V>) overflow;
    }

    @Override
    public void clear() {
        checkWritable();
        if (!arrayEntries.isEmpty()) {
            arrayEntries.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    /**
     * A key that is not Comparable throws ClassCastException. A null key throws
     * NullPointerException once the list holds entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean containsKey(Object key) {
        Comparable<K> comparableKey = (Comparable<K>) key;

        if (binarySearch((K) comparableKey) >= 0) {
            return true;
        }
        if (overflow.containsKey(comparableKey)) {
            return true;
        }
        return false;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * One-way switch; repeat calls do nothing. The overflow is wrapped so its views reject
     * changes, while the list is guarded only by checkWritable.
     */
    public void makeReadOnly() {
        if (!readOnly) {
            overflow = overflow.isEmpty() ? Collections.<K, V>emptyMap()
                    : Collections.unmodifiableMap(overflow);
            readOnly = true;
        }
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (entryView == null) {
            entryView = new EntrySet();
        }
        return entryView;
    }

    /**
     * 如果另一方也是 LimitedSortedMap, 先比较列表部分, 再比较溢出映射; 否则使用
     * {@link java.util.AbstractMap#equals(Object)} 的实现.
     *
     * @see java.util.AbstractMap#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        @SuppressWarnings("unchecked")
        LimitedSortedMap other = o instanceof LimitedSortedMap ? (LimitedSortedMap) o : null;

        if (other == null) {
            return super.equals(o);
        }

        int size = size();
        if (size != other.size()) {
            return false;
        }
        int arraySize = arraySize();
        if (arraySize != other.arraySize()) {
            // List lengths can differ for equal maps when capacities differ. For example, the same
            // three entries with capacities 2 and 3 give lengths 2 and 3, so fall back to
            // comparing whole entry sets.
            return entrySet().equals(other.entrySet());
        }
        for (int i = 0; i < arraySize; ++i) {
            if (!getArrayEntry(i).equals(other.getArrayEntry(i))) {
                return false;
            }
        }

        // Equal total and list sizes with no overflow here mean the other overflow is empty too.
        return arraySize == size ? true : overflow.equals(other.overflow);
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(Object key) {
        Comparable<K> comparableKey = (Comparable<K>) key;

        int index = binarySearch((K) comparableKey);
        if (index >= 0) {
            return arrayEntries.get(index).getValue();
        }
        return overflow.get(comparableKey);
    }

    /**
     * @see java.util.AbstractMap#hashCode()
     */
    @Override
    public int hashCode() {
        int result = 0;
        int arraySize = arraySize();
        for (int i = 0; i < arraySize; ++i) {
            result += arrayEntries.get(i).hashCode();
        }
        if (overflowSize() > 0) {
            result += overflow.hashCode();
        }
        return result;
    }

    /**
     * @see java.util.Map#remove(Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public V remove(Object key) {
        checkWritable();
        Comparable<K> comparableKey = (Comparable<K>) key;

        int index = binarySearch((K) comparableKey);
        if (index >= 0) {
            // removeAt refills the list from the overflow, so the list stays full while the
            // overflow has entries.
            return removeAt(index);
        }
        return overflow.isEmpty() ? null : overflow.remove(comparableKey);
    }

    /**
     * 该map中的条目数.
     *
     * @see java.util.Map#size()
     */
    public int size() {
        return arrayEntries.size() + overflow.size();
    }

    /**
     * @param capacity
     *            the capacity for this limited sorted map.
     */
    LimitedSortedMap(int capacity) {
        this.capacity = capacity;
        this.arrayEntries = Collections.emptyList();
        this.overflow = Collections.<K, V>emptyMap();
    }

    /**
     * Creates a new limited sorted map instance.
     *
     * @param capacity
     *            the capacity for the limited sorted map.
     * @return the limited sorted map.
     */
    static <FieldDescriptorType extends FieldContainer.FieldDescriptor<FieldDescriptorType>>
            LimitedSortedMap<FieldDescriptorType, Object> create(final int capacity) {
        return new FieldDescriptorMap(capacity);
    }

    /**
     * Returns an Iterable for iterating over the overflow entries.
     *
     * @return the overflow entries.
     */
    public Iterable<Map.Entry<K, V>> overflowEntries() {
        return overflow.isEmpty() ? EmptyHolder.<Map.Entry<K, V>>getEmptyIterable()
                : overflow.entrySet();
    }

    /**
     * @return the number of elements in the content list
     */
    public int arraySize() {
        return arrayEntries.size();
    }

    /**
     * @return the number of elements in the overflow map
     */
    public int overflowSize() {
        return overflow.size();
    }

    /**
     * Gets an element from the content list.
     *
     * @param index
     *            the index of the desired element
     * @return a view to the entry at the given position
     */
    public Map.Entry<K, V> getArrayEntry(int index) {
        return arrayEntries.get(index);
    }

    /**
     * Removes an entry from the content list. If the overflow map is not empty, its first entry is moved to the
     * content list. To search for a list index, use {@link #binarySearch(Comparable)}
     *
     * @param index
     *            the index of the element to be removed
     * @return the value stored in the entry at the given index
     */
    private V removeAt(int index) {
        checkWritable();
        V result = arrayEntries.remove(index).getValue();
        if (!overflow.isEmpty()) {
            Iterator<Map.Entry<K, V>> iterator = ensureOverflowMap().entrySet().iterator();
            // Find first key in entry set
            arrayEntries.add(new Entry(iterator.next()));
            iterator.remove();
        }
        return result;
    }

    /**
     * @see java.util.Map#put(Object, Object)
     */
    @Override
    public V put(K key, V value) {
        checkWritable();
        int index = binarySearch(key);
        if (index >= 0) {
            return arrayEntries.get(index).setValue(value);
        }
        prepareArray();
        // Turns -(insertion index) - 1 into the insertion index. For example, with capacity 3 and
        // list keys 1,2,3, putting 5 gives -4 and then index 3.
        ++index;
        index = -index;
        // Only possible when the list is full and the key sorts after all list keys, as in the
        // example above, so the entry goes straight to the overflow.
        if (index >= capacity) {
            return ensureOverflowMap().put(key, value);
        }
        // When inserting into a full list, evict its last entry first. For example, list 1,3,5
        // with a put of 2 gives list 1,2,3 and overflow {5}. This keeps the list at capacity and
        // every overflow key above every list key.
        if (arrayEntries.size() == capacity) {
            Entry arrayEntry = arrayEntries.remove(capacity - 1);
            ensureOverflowMap().put(arrayEntry.getKey(), arrayEntry.getValue());
        }
        arrayEntries.add(index, new Entry(key, value));
        return null;
    }

    /**
     * Searches for a given key in the content list using binary search.
     *
     * @param key
     *            the key to search for
     * @return the index of the entry that matches the given key; if there is no entry for that key, the result is a
     *         value that is -(insertion index) - 1
     */
    private int binarySearch(K key) {
        int lowerIndex = 0;
        int upperIndex = arrayEntries.size() - 1;
        if (upperIndex >= 0) {
            int upperComp = key.compareTo(arrayEntries.get(upperIndex).getKey());
            if (upperComp > 0) {
                return -((upperIndex + 1) + 1);
            }
            if (upperComp == 0) {
                return upperIndex;
            }
        }
        while (lowerIndex <= upperIndex) {
            int midIndex = (lowerIndex + upperIndex) / 2;
            int midComp = key.compareTo(arrayEntries.get(midIndex).getKey());
            if (midComp < 0) {
                upperIndex = midIndex - 1;
            } else if (midComp > 0) {
                lowerIndex = midIndex + 1;
            } else {
                return midIndex;
            }
        }
        return -(lowerIndex + 1);
    }

    // ~ Inner Classes ------------------------------------------

    /**
     * 空 Iterator 与空 Iterable 的单例.
     */
    private static class EmptyHolder {
        static final Iterator<Object> emptyIterator = new EmptyIterator();

        private static final Iterable<Object> emptyIterable = new EmptyIterable();

        @SuppressWarnings("unchecked")
        static <T> Iterable<T> getEmptyIterable() {
            return (Iterable<T>) emptyIterable;
        }
    }

    /**
     * 列表部分中的条目, 按键比较.
     */
    private class Entry implements Map.Entry<K, V>, Comparable<Entry> {

        // ~ Instance fields --------------------------------------------------

        private final K key;

        private V value;

        // ~ Constructors ------------------------------------------------------

        /**
         * Use only trusted entries as arguments.
         *
         * @param other
         *            trusted entry.
         */
        Entry(Map.Entry<K, V> other) {
            // Copies the key and value; the new entry keeps no link to the source entry.
            this(other.getKey(), other.getValue());
        }

        // ~ Methods -----------------------------------------------------------

        @Override
        public int compareTo(Entry o) {
            return getKey().compareTo(o.getKey());
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
            return objectsEqual(key, other.getKey()) && objectsEqual(value, other.getValue());
        }

        /**
         * Returns the key of this key/value pair.
         *
         * @see java.util.Map.Entry#getKey()
         */
        @Override
        public K getKey() {
            return key;
        }

        /**
         * Returns value for the key of this key/value pair.
         *
         * @see java.util.Map.Entry#getValue()
         */
        @Override
        public V getValue() {
            return value;
        }

        /**
         * @see java.util.AbstractMap#hashCode()
         */
        @Override
        public int hashCode() {
            return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        /**
         * Throws if the map is read only.
         *
         * @see java.util.Map.Entry#setValue(Object)
         */
        @Override
        public V setValue(V v) {
            checkWritable();
            V result = value;
            value = v;
            return result;
        }

        /**
         * 构造可变的entry.
         *
         * @param k
         *            键
         * @param v
         *            值
         */
        Entry(K k, V v) {
            this.key = k;
            this.value = v;
        }

        /**
         * 当前entry的String表示, 返回<code>"key=value"</code>格式
         *
         * @return a String representation of this entry.
         */
        @Override
        public String toString() {
            return key + "=" + value;
        }

        /**
         * compares two object, one of them might be null.
         *
         * @param one
         *            the first object.
         * @param other
         *            the second object.
         * @return true if the 2 objects are either both null or equal. False if one of them is null or they are not
         *         equal
         */
        private boolean objectsEqual(Object one, Object other) {
            return one == null ? other == null : one.equals(other);
        }
    }

    private class EntrySet extends AbstractSet<Map.Entry<K, V>> {

        // ~ Methods -----------------------------------------------------------

        /**
         * @see java.util.Set#add(java.lang.Object)
         */
        @Override
        public boolean add(Map.Entry<K, V> e) {
            // Returns false only when the same key/value mapping exists. Otherwise put adds the
            // key or replaces its value.
            if (contains(e)) {
                return false;
            }
            put(e.getKey(), e.getValue());
            return true;
        }

        /**
         * @see java.util.AbstractCollection#clear()
         */
        @Override
        public void clear() {
            LimitedSortedMap.this.clear();
        }

        /**
         * @see java.util.AbstractCollection#contains(java.lang.Object)
         */
        @Override
        public boolean contains(Object o) {
            // Objects that are not Map.Entry throw ClassCastException.
            Map.Entry<K, V> entry = (Map.Entry<K, V>) o;
            Object found = get(entry.getKey());
            Object value = entry.getValue();
            return found == value || (found != null && found.equals(value));
        }

        /**
         * Returns an iterator over the list entries followed by the overflow entries.
         *
         * @see java.util.AbstractCollection#iterator()
         */
        @Override
        public java.util.Iterator<java.util.Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        /**
         * @see java.util.AbstractSet#remove(java.lang.Object)
         */
        @Override
        public boolean remove(Object o) {
            Map.Entry<K, V> entry = (Map.Entry<K, V>) o;

            // Removes only when both key and value match.
            if (contains(entry)) {
                LimitedSortedMap.this.remove(entry.getKey());
                return true;
            }

            return false;
        }

        /**
         * @see java.util.AbstractCollection#size()
         */
        @Override
        public int size() {
            return LimitedSortedMap.this.size();
        }
    }

    private class EntryIterator implements Iterator<Map.Entry<K, V>> {

        // ~ Instance fields
        // --------------------------------------------------

        private Iterator<Map.Entry<K, V>> overflowIterator;

        /**
         * Position of the last returned entry. It keeps counting past the list size while overflow
         * entries are returned, which lets remove() tell the two phases apart.
         */
        private int index = -1;

        private boolean canRemove;

        // ~ Methods -----------------------------------------------------------

        /**
         * @see java.util.Iterator#hasNext()
         */
        @Override
        public boolean hasNext() {
            // List entries come first, then overflow entries, giving ascending key order overall.
            return index + 1 < arrayEntries.size() || getOverflowIterator().hasNext();
        }

        /**
         * @see java.util.Iterator#next()
         */
        @Override
        public Map.Entry<K, V> next() {
            canRemove = true;
            return ++index < arrayEntries.size() ? (Map.Entry<K, V>) arrayEntries.get(index)
                    : getOverflowIterator().next();
        }

        /**
         * @see java.util.Iterator#remove()
         */
        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException("remove() was called before next()");
            }
            canRemove = false;
            checkWritable();
            if (index < arrayEntries.size()) {
                // removeAt shifts later entries left, and may append one from the overflow.
                // Stepping index back makes next() return the entry that moved into this slot.
                removeAt(index--);
            } else {
                getOverflowIterator().remove();
            }
        }

        /**
         * Gets the underlying iterator associated with the overflow
         *
         * @return an iterator
         */
        private Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (overflowIterator == null) {
                overflowIterator = overflow.entrySet().iterator();
            }
            return overflowIterator;
        }
    }
}
