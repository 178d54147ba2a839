package unnamed;

final class ObjectTypeAdapterFactory implements AdapterFactory {

    @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact Object type matches; subclasses and other types fall through to null.
        if (type.getRawType() == Object.class) {
            return (TypeAdapter<T>) new ObjectAdapter(gson);
        }
        // Null tells the caller this factory does not handle the requested type.
        return null;
    }

}
