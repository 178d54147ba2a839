/*
 * An ArrayMap whose entry, key and value views are all served by one MapCollectionsView of this
 * map. That view is created on first use and then reused. putAll grows the storage once for the
 * incoming size before inserting. removeAllEntries hands its argument to
 * MapCollections.removeAllKeys.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SafeArrayMap<K, V> extends ArrayMap<K, V> implements Map<K, V> {
    @Nullable
    MapCollections<K, V> collections;

    public SafeArrayMap() {
    }

    public SafeArrayMap(int capacity) {
        super(capacity);
    }

    public SafeArrayMap(ArrayMap map) {
        super(map);
    }

    private MapCollections<K, V> getCollections() {
        if (this.collections == null) {
            this.collections = new MapCollectionsView(this);
        }
        return this.collections;
    }

    public boolean removeAllEntries(@NonNull Collection<?> entries) {
        return MapCollections.removeAllKeys(this, entries);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getCollections().entrySet();
    }

    @Override
    public Set<K> keySet() {
        return getCollections().keySet();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Reserves room for the current size plus every incoming entry. Keys that are already
        // present make this reserve more than needed, never less.
        ensureCapacity(this.size + map.size());
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection<V> values() {
        return getCollections().values();
    }
}
