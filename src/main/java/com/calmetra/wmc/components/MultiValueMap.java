package com.calmetra.wmc.components;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Represents a multimap, providing a collection of values for each key.
 *
 * @param <K> The type of the keys in the map
 * @param <V> The type of the values in the map
 */
public class MultiValueMap<K, V> {
  /**
   * Each key maps to a list that holds at least one value. Lists are created only in put.
   */
  private final Map<K, List<V>> map = new HashMap<>();

  /**
   * @see java.util.Map#clear()
   */
  public void clear() {
    map.clear();
  }

  /**
   * @see java.util.Map#isEmpty()
   */
  public boolean isEmpty() {
    return map.isEmpty();
  }

  /**
   * @see java.util.Map#size()
   */
  public int size() {
    // Counts keys, not the values stored under them.
    return map.size();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Requires the exact same class, so a subclass instance never equals a MultiValueMap.
    if (getClass() != obj.getClass()) {
      return false;
    }
    MultiValueMap<?, ?> other = (MultiValueMap<?, ?>) obj;
    return objectsEqual(map, other.map);
  }

  @Override
  public int hashCode() {
    return map.hashCode();
  }

  @Override
  public String toString() {
    if (isEmpty()) {
      return "{}";
    }

    // Initial capacity is only a size hint: 3 keys reserve 84 characters.
    StringBuilder buffer = new StringBuilder(size() * 28);
    buffer.append('{');
    Iterator<Map.Entry<K, List<V>>> entryIterator = map.entrySet().iterator();
    while (entryIterator.hasNext()) {
      Map.Entry<K, List<V>> entry = entryIterator.next();
      K key = entry.getKey();
      if (key != this) {
        buffer.append(key);
      } else {
        buffer.append("(this Map)");
      }
      buffer.append('=');
      List<V> value = entry.getValue();
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
      if (entryIterator.hasNext()) {
        buffer.append(", ");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }

  private boolean objectsEqual(Object obj1, Object obj2) {
    return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
  }

  /**
   * Adds a key and value
   *
   * @param key   key the value is added under
   * @param value value to add to the key's list
   * @return the added value
   */
  public V put(K key, V value) {
    List<V> values = map.get(key);
    if (values == null) {
      // Lists are created on first use. Duplicate values are kept in insertion order.
      values = new LinkedList<>();
      map.put(key, values);
    }
    values.add(value);
    return value;
  }

  /**
   * @see java.util.Map#get(Object)
   */
  public List<V> get(K key) {
    // Returns the stored list itself, so changes to it affect this map. Returns null for a key
    // that was never added.
    return map.get(key);
  }
}
