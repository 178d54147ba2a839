/*
 * Serves one fixed adapter, but only when the requested type's raw class is exactly the stored
 * class.
 */
package unnamed;

final class SingleTypeFactory implements AdapterFactory {
    final Class type;
    final TypeAdapter adapter;

    SingleTypeFactory(Class type, TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(
            Gson gson, TypeToken<T> type) {
        // The identity comparison gives null for subclasses, so other factories can handle them.
        return type.getRawType() == this.type ? (TypeAdapter<T>) adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }
}
