/*
 * Provides live key, value and entry views over a map-like store that subclasses reach only
 * through index-based hooks (colGetSize, colGetEntry, colRemoveAt, colPut, colSetValue and the
 * index lookups). Each view holds no copy: every call reads or changes the store through the
 * hooks, so changes show through in both directions. Callers here pass offset 0 to colGetEntry for
 * a key and 1 for a value. Iterators take the size once when created and adjust it only on their
 * own remove, so changes made to the store by other means during iteration are not tracked. Static
 * helpers run bulk key operations against the Map returned by colGetMap.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

abstract class MapCollections<K, V> {
    /**
     * Cached view, created on the first entrySet() call and returned on every later call; the key
     * and values fields below work the same way.
     */
    @androidx.annotation.Nullable
    MapCollections<K, V>.EntrySet entrySetView = null;
    @androidx.annotation.Nullable
    MapCollections<K, V>.KeySet keySetView = null;
    @androidx.annotation.Nullable
    MapCollections<K, V>.ValuesCollection valuesView = null;

    /**
     * The do-while returns true once the iterator runs out and false at the first element that is
     * not a key, so an empty collection gives true.
     */
    public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
        Iterator it = collection.iterator();

        Object key;
        do {
            if (!it.hasNext()) {
                return true;
            }

            key = it.next();
        } while(map.containsKey(key));

        return false;
    }

    /**
     * Reports a change by comparing sizes, so keys that are absent or repeated in the collection
     * remove nothing and do not affect the result.
     */
    public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator it = collection.iterator();

        while(it.hasNext()) {
            map.remove(it.next());
        }

        return oldSize != map.size();
    }

    /**
     * Removes through the key set iterator rather than map.remove, so the map is changed while it
     * is being traversed.
     */
    public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
        int oldSize = map.size();
        Iterator<K> it = map.keySet().iterator();

        while(it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }

        return oldSize != map.size();
    }

    public Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySet();
        }

        return this.entrySetView;
    }

    public Set<K> keySet() {
        if (this.keySetView == null) {
            this.keySetView = new KeySet();
        }

        return this.keySetView;
    }

    public Collection<V> values() {
        if (this.valuesView == null) {
            this.valuesView = new ValuesCollection();
        }

        return this.valuesView;
    }

    /**
     * Reuses the caller's array when it is large enough, otherwise allocates one of the same
     * component type with exactly size slots. Example: with size 3 and a length-5 array, slots 0
     * to 2 are filled, slot 3 becomes null and slot 4 is left as it was; with a length-2 array a
     * new length-3 array is returned with no null marker.
     */
    public <T> T[] toArrayOffset(T[] array, int offset) {
        int size = this.colGetSize();
        Object[] result = array;
        if (array.length < size) {
            result = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }

        for(int i = 0; i < size; ++i) {
            result[i] = this.colGetEntry(i, offset);
        }

        // The null after the last element marks the end of the data, as the Collection.toArray
        // contract requires.
        if (result.length > size) {
            result[size] = null;
        }

        return (T[]) result;
    }

    public Object[] toObjectArray(int offset) {
        int size = this.colGetSize();
        Object[] result = new Object[size];

        for(int i = 0; i < size; ++i) {
            result[i] = this.colGetEntry(i, offset);
        }

        return result;
    }

    /**
     * Two sets are equal when they are the same object, or have equal sizes and one contains all
     * of the other. A NullPointerException or ClassCastException from containsAll on incompatible
     * elements counts as not equal.
     */
    public static <T> boolean equalsSetHelper(Set<T> set, Object object) {
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> s = (Set)object;

            try {
                return set.size() == s.size() && set.containsAll(s);
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Every caller treats a negative result as meaning the key is absent; indexOfValue below is
     * used the same way.
     */
    protected abstract int indexOfKey(Object key);

    /**
     * The index arithmetic in the removing iterators and in removeAll/retainAll assumes
     * colRemoveAt moves later entries down by one position.
     */
    protected abstract Object colGetEntry(int index, int offset);

    protected abstract V colSetValue(int index, V value);

    /**
     * Called by clear() on every view, so clearing any view empties the whole store.
     */
    protected abstract void colDestroy();

    protected abstract void colRemoveAt(int index);

    protected abstract void colPut(K key, V value);

    protected abstract int indexOfValue(Object value);

    protected abstract Map<K, V> colGetMap();

    protected abstract int colGetSize();

    /**
     * Values cannot be added, because a value on its own has no key to store it under.
     */
    final class ValuesCollection implements Collection<V> {
        ValuesCollection() {
        }

        @Override
        public boolean add(V object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            colDestroy();
        }

        @Override
        public boolean contains(Object object) {
            return indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            Iterator it = collection.iterator();

            Object e;
            do {
                if (!it.hasNext()) {
                    return true;
                }

                e = it.next();
            } while(this.contains(e));

            return false;
        }

        @Override
        public boolean isEmpty() {
            return colGetSize() == 0;
        }

        @Override
        public Iterator<V> iterator() {
            return new ColIterator<>(1);
        }

        /**
         * Removes only the single entry at the index indexOfValue reports, so other entries
         * holding an equal value stay.
         */
        @Override
        public boolean remove(Object object) {
            int index = indexOfValue(object);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            } else {
                return false;
            }
        }

        /**
         * When an entry is removed, i is decremented and the bound shrinks, so the element that
         * moved into slot i is checked next. Trace with values [a,b,a] and collection {a}: i=0
         * removes a, giving [b,a]; i=0 keeps b; i=1 removes a, giving [b]; the loop ends with the
         * result true.
         */
        @Override
        public boolean removeAll(Collection<?> collection) {
            boolean result = false;
            int _n = colGetSize();

            int n;
            for(int i = 0; i < _n; _n = n) {
                if (collection.contains(colGetEntry(i, 1))) {
                    colRemoveAt(i);
                    n = _n - 1;
                    --i;
                    result = true;
                } else {
                    n = _n;
                }

                ++i;
            }

            return result;
        }

        /**
         * Mirrors removeAll with the test reversed, removing the values the collection lacks and
         * using the same step-back at each removal.
         */
        @Override
        public boolean retainAll(Collection<?> collection) {
            boolean result = false;
            int _n = colGetSize();

            int n;
            for(int i = 0; i < _n; _n = n) {
                if (collection.contains(colGetEntry(i, 1))) {
                    n = _n;
                } else {
                    colRemoveAt(i);
                    n = _n - 1;
                    --i;
                    result = true;
                }

                ++i;
            }

            return result;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Object[] toArray() {
            return toObjectArray(1);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayOffset(array, 1);
        }
    }

    /**
     * Keys cannot be added without a value, so add and addAll throw.
     */
    final class KeySet implements Set<K> {
        KeySet() {
        }

        @Override
        public boolean add(K object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            colDestroy();
        }

        @Override
        public boolean contains(Object object) {
            return indexOfKey(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            return MapCollections.containsAllKeys(colGetMap(), collection);
        }

        public boolean equals(Object object) {
            return MapCollections.equalsSetHelper(this, object);
        }

        /**
         * Sums key hash codes, with null counted as 0, which matches the Set.hashCode contract and
         * lets this set equal any other set holding the same keys.
         */
        public int hashCode() {
            int result = 0;

            for(int i = colGetSize() - 1; i >= 0; --i) {
                Object obj = colGetEntry(i, 0);
                result += obj == null ? 0 : obj.hashCode();
            }

            return result;
        }

        @Override
        public boolean isEmpty() {
            return colGetSize() == 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ColIterator<>(0);
        }

        /**
         * Removing a key removes its whole entry from the store.
         */
        @Override
        public boolean remove(Object object) {
            int index = indexOfKey(object);
            if (index >= 0) {
                colRemoveAt(index);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return MapCollections.removeAllKeys(colGetMap(), collection);
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return MapCollections.retainAllKeys(colGetMap(), collection);
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public Object[] toArray() {
            return toObjectArray(0);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayOffset(array, 0);
        }
    }

    /**
     * Unlike the other views, entries can be added through addAll, and removal by object is
     * refused.
     */
    final class EntrySet implements Set<Map.Entry<K, V>> {
        EntrySet() {
        }

        public boolean add(Map.Entry<K, V> object) {
            throw new UnsupportedOperationException();
        }

        /**
         * Change is judged by size difference, so an entry whose key is already present replaces
         * that key's value through colPut but, on its own, makes the result false.
         */
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            int oldSize = colGetSize();
            Iterator it = collection.iterator();

            while(it.hasNext()) {
                Map.Entry<K, V> entry = (Map.Entry)it.next();
                colPut(entry.getKey(), entry.getValue());
            }

            return oldSize != colGetSize();
        }

        public void clear() {
            colDestroy();
        }

        /**
         * An entry is contained only when its key is found and the stored value equals the entry's
         * value under ContainerHelpers.equal, so a matching key with a different value gives
         * false.
         */
        public boolean contains(Object object) {
            if (!(object instanceof Map.Entry)) {
                return false;
            } else {
                Map.Entry<?, ?> e = (Map.Entry)object;
                int index = indexOfKey(e.getKey());
                if (index < 0) {
                    return false;
                } else {
                    Object foundVal = colGetEntry(index, 1);
                    return ContainerHelpers.equal(foundVal, e.getValue());
                }
            }
        }

        public boolean containsAll(Collection<?> collection) {
            Iterator it = collection.iterator();

            Object obj;
            do {
                if (!it.hasNext()) {
                    return true;
                }

                obj = it.next();
            } while(this.contains(obj));

            return false;
        }

        public boolean equals(Object object) {
            return MapCollections.equalsSetHelper(this, object);
        }

        /**
         * Each term is key hash XOR value hash, with nulls as 0, following the Map.Entry hashCode
         * rule, and the terms are summed as Set.hashCode requires.
         */
        public int hashCode() {
            int result = 0;

            for(int i = colGetSize() - 1; i >= 0; --i) {
                Object key = colGetEntry(i, 0);
                Object value = colGetEntry(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }

            return result;
        }

        public boolean isEmpty() {
            return colGetSize() == 0;
        }

        public Iterator<Map.Entry<K, V>> iterator() {
            return new MapIterator();
        }

        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        public int size() {
            return colGetSize();
        }

        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        public <T> T[] toArray(T[] array) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * The iterator is itself the entry that next() returns, so a returned entry always reflects
     * the current position and must not be kept after the following next(). entryValid is false
     * before the first next() and after remove(), and the entry methods throw while it is false.
     */
    final class MapIterator implements Iterator, Map.Entry<K, V> {
        int index;
        int end;
        boolean entryValid;

        MapIterator() {
            // Starting at -1 makes the first advance land on 0, and end is the last valid index.
            // Example: with size 3, end is 2 and hasNext stays true while index is 0 or 1, so
            // indices 0, 1 and 2 are visited.
            this.index = -1;
            this.end = colGetSize() - 1;
            this.entryValid = false;
        }

        public boolean equals(Object object) {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else if (!(object instanceof Map.Entry)) {
                return false;
            } else {
                Map.Entry<?, ?> e = (Map.Entry)object;
                return ContainerHelpers.equal(e.getKey(), colGetEntry(this.index, 0)) && ContainerHelpers.equal(e.getValue(), colGetEntry(this.index, 1));
            }
        }

        @Override
        public K getKey() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return (K) colGetEntry(this.index, 0);
            }
        }

        public V getValue() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                return (V) colGetEntry(this.index, 1);
            }
        }

        @Override
        public boolean hasNext() {
            return this.index < this.end;
        }

        public int hashCode() {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                Object key = colGetEntry(this.index, 0);
                Object value = colGetEntry(this.index, 1);

                return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
            }
        }

        public Map.Entry<K, V> advance() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            } else {
                ++this.index;
                this.entryValid = true;
                return this;
            }
        }

        @Override
        public Object next() {
            return this.advance();
        }

        @Override
        public void remove() {
            if (!this.entryValid) {
                throw new IllegalStateException();
            } else {
                // Stepping index and end back by one makes the next advance revisit this position,
                // where the following entry now sits.
                colRemoveAt(this.index);
                --this.index;
                --this.end;
                this.entryValid = false;
            }
        }

        public V setValue(V object) {
            if (!this.entryValid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            } else {
                // Writes through to the store and returns what colSetValue gives back.
                return colSetValue(this.index, object);
            }
        }

        /**
         * Goes through getKey and getValue, so it throws IllegalStateException before the first
         * next() and after remove().
         */
        public String toString() {
            return this.getKey() + "=" + this.getValue();
        }
    }

    /**
     * Walks either keys or values, depending on the offset, and yields the stored objects
     * themselves rather than entries.
     */
    final class ColIterator<T> implements Iterator<T> {
        final int offset;
        /**
         * Unlike MapIterator, index is the position of the next element to return, starting at 0.
         */
        int index;
        int size;
        boolean canRemove = false;

        ColIterator(int offset) {
            this.offset = offset;
            this.size = colGetSize();
        }

        @Override
        public boolean hasNext() {
            return this.index < this.size;
        }

        @Override
        public T next() {
            if (!this.hasNext()) {
                throw new NoSuchElementException();
            } else {
                Object res = colGetEntry(this.index, this.offset);
                ++this.index;
                this.canRemove = true;
                return (T) res;
            }
        }

        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            } else {
                // The last returned element sits at index - 1; stepping back before the removal
                // lets the next call read the element that shifted into that slot, and shrinking
                // size keeps hasNext correct.
                --this.index;
                --this.size;
                this.canRemove = false;
                colRemoveAt(this.index);
            }
        }
    }
}
