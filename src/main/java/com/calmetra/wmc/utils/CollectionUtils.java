package com.calmetra.wmc.utils;

import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

    /**
     * Returns the first key value for the given parameter val.
     *
     * @param map Map to search.
     * @param val Value to be found.
     * @param defaultKey Key returned when val is not found.
     * @param <T> generic type.
     * @param <E> generic type.
     * @return the key value for val if found or else defaultKey.
     */
    public static <T, E> T findKeyByValue(Map<T, E> map, E val, T defaultKey) {
        // map and val must not be null. When several keys match, the map's iteration order decides
        // which one is returned.
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (val.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return defaultKey;
    }

    /**
     * Returns a set with a list of keys for the given parameter val.
     *
     * @param map Map to search.
     * @param val Value to be found.
     * @param <T> generic type.
     * @param <E> generic type.
     * @return the keys mapped to val, or an empty set if none are found.
     */
    public static <T, E> Set<T> findKeysByValue(Map<T, E> map, E val) {
        // A null map gives an empty set. val must be non-null unless the map is null or empty. The
        // set is new and mutable.
        Set<T> set = new HashSet<>();
        if (map != null) {
            for (Map.Entry<T, E> entry : map.entrySet()) {
                if (val.equals(entry.getValue())) {
                    set.add(entry.getKey());
                }
            }
        }
        return set;
    }

    /**
     * Utility method to create an {@link HashSet} with the given arguments.
     *
     * @param elements The elements of the set.
     * @return an HashSet object.
     */
    public static <T> HashSet<T> newHashSet(T... elements) {
        // A null varargs array gives an empty set; duplicate elements collapse into one.
        HashSet<T> set = new HashSet<>();
        if (elements != null) {
            Collections.addAll(set, elements);
        }
        return set;
    }


    /**
     * Utility method to create an {@link ArrayList} with the given arguments.
     *
     * @param elements The elements of the ArrayList.
     * @return The created ArrayList.
     */
    public static <T> ArrayList<T> newArrayList(T... elements) {
        // Only a null array gives an empty list. newArrayList((T) null) gives a list that holds
        // one null.
        ArrayList<T> list = new ArrayList<>();
        if (elements != null) {
            Collections.addAll(list, elements);
        }
        return list;
    }

    @SafeVarargs
    public static <T> ArrayList<T> asList(T... elements) {
        return newArrayList(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> toArrayList(T... elements) {
        return newArrayList(elements);
    }

    public static <T> T[] toArray(Collection<T> collection, Class<? extends T[]> arrayType) {
        return toTypedArray(collection, arrayType);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Util method to transform a SortedList into an ArrayList
     *
     * @return ArrayList filled with the list's items
     */
    public static <T> ArrayList<T> toList(SortedList<T> list) {
        // A copy taken in sorted order; later changes to the SortedList do not show up in it.
        // Since i always equals result.size(), add(i, item) appends.
        ArrayList<T> result = new ArrayList<T>();
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                T item = list.get(i);
                result.add(i, item);
            }
        }

        return result;
    }

    /**
     * Util method for adding the contents of an Array to a currently existing Collection.
     *
     * @param col       Collection where the items should be added.
     * @param itemsArr  Array with items to be added into the collection.
     * @param <T>       Collection's and Array's type.
     * @param <S>       Type of the collection.
     * @return          Return true if the Collection was not null and the array had items greater than zero.
     */
    public static <S, T extends S> boolean addAllArray(Collection<S> col, T[] itemsArr) {
        // true only reports that items were passed on, not that col changed. A Set that already
        // holds them still yields true.
        if (col != null && itemsArr != null && itemsArr.length>0) {
            col.addAll(Arrays.asList(itemsArr));
            return true;
        }
        return false;
    }

    /**
     * Create a new array based on the provided collection parameter with the object type passed as parameter
     * @param collection which the elements will be copied
     * @param arrayType type of the array to be created with the same size of the collection
     * @return a new array with the elements of the collection parameter
     */
    public static <T> T[] toTypedArray(Collection<T> collection, Class<? extends T[]> arrayType) {
        // A null collection gives an empty array of arrayType. An element that does not fit the
        // component type throws ArrayStoreException.
        Object[] collectionObjectArray = (collection != null) ? collection.toArray() : new Object[0];
        return Arrays.copyOf(collectionObjectArray, collectionObjectArray.length, arrayType);
    }

    /**
     * Helper method to check if a {@link Set} is null or empty.
     *
     * @param set to check.
     * @return true if it's empty/null, false otherwise.
     */
    public static boolean isEmptySet(Set<?> set) {
        return (set == null || set.isEmpty());
    }

    /**
     * Helper method to check if a {@link List} is null or empty.
     *
     * @param list to check.
     * @return true if it's empty/null, false otherwise.
     */
    public static boolean isEmptyList(List<?> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * Check if the set contains the element passed considering a comparator
     *
     * @param set        list of elements to check
     * @param element    used as reference to check if the list contains or not
     * @param comparator how the elements will be checked
     * @return true if contains the element on the list, otherwise false
     */
    public static <E> boolean containsWithComparator(Set<E> set, E element, Comparator<E> comparator) {
        // A linear scan that ignores the set's own hashing and equality. set and comparator must
        // not be null.
        for (E e : set) {
            if (comparator.compare(e, element) == 0) {
                return true;
            }
        }

        return false;
    }
}
