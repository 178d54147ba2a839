/*
 * Adapter factory that returns one fixed adapter when the requested raw type is one of two stored
 * classes, and null for any other type.
 */
package unnamed;

final class SingleTypeAdapterFactory implements AdapterFactory {
    final Class exactType;
    final Class hierarchyType;
    final TypeAdapter adapter;

    SingleTypeAdapterFactory(Class exactType, Class hierarchyType, TypeAdapter adapter) {
        this.exactType = exactType;
        this.hierarchyType = hierarchyType;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> requestedType = type.getRawType();
        // Matching uses reference equality on raw classes, so a subclass of hierarchyType gets
        // null unless it is itself one of the two stored classes.
        boolean matches = requestedType == exactType || requestedType == hierarchyType;
        return matches ? this.adapter : null;
    }

    @Override public String toString() {
        // The output names hierarchyType first and exactType second.
        return "Factory[type=" + hierarchyType.getName()
                + "+" + exactType.getName() + ",adapter=" + adapter + "]";
    }
}
