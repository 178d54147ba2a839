/*
 * Registry that maps a pair of classes to a DataProvider. get() reuses one static TypePair as the
 * lookup key under a lock on that key, so no key is allocated per lookup, and it returns
 * FallbackDataProvider.get() when no provider is registered for the pair.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class bi {
    private static final TypePair lookupKey = new TypePair();
    private final Map<TypePair, DataProvider<?, ?>> transcoders = new HashMap<>();

    public <T, Z> void register(Class<T> firstClass, Class<Z> secondClass, DataProvider<T, Z> transcoder) {
        // A second registration for an equal pair replaces the first.
        transcoders.put(new TypePair(firstClass, secondClass), transcoder);
    }

    @SuppressWarnings("unchecked")
    public <T, Z> DataProvider<T, Z> get(Class<T> firstClass, Class<Z> secondClass) {
        DataProvider<T, Z> result;
        // The key is static and shared by all instances, so setting it and using it for the map
        // lookup must happen together inside this lock.
        synchronized (lookupKey) {
            lookupKey.set(firstClass, secondClass);
            result = (DataProvider<T, Z>) transcoders.get(lookupKey);
        }

        if (result == null) {
            result = FallbackDataProvider.get();
        }
        return result;
    }
}
