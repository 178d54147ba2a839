package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistry {

    private final ConverterRegistry factory;

    /**
     * Keyed by exact class; registering a class again replaces its earlier adapter.
     */
    private final Map<Class<?>, TypeConverter<?,?>> adapters;

    public AdapterRegistry(ConverterRegistry factory) {
        this.factory = factory;
        this.adapters = new HashMap<Class<?>, TypeConverter<?,?>>();
    }

    protected <T> void register(Class<T> clazz, TypeConverter<T, ?> adapter){
        adapters.put(clazz, adapter);
    }

}
