/*
 * Gson adapter that converts values through JsonElement trees when a serializer or deserializer is
 * supplied. A direction with no callback falls back to the adapter Gson would pick after the given
 * factory; that adapter is looked up on first use and then cached. The same inner context object
 * is passed to both callbacks.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Type adapter that reads, transforms, and writes a tree model.
 *
 */
public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
    private TypeAdapter<T> delegate;
    private final FactoryBinding bindingFactory = new FactoryBinding();

    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    final Gson gson;
    private final TypeToken<T> typeToken;
    private final AdapterFactory factory;

    public TreeTypeAdapter(
        JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken,
        AdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    /**
     * getDelegateAdapter skips past the given factory, so the lookup does not return this adapter
     * again; after the first call the cached delegate is reused.
     */
    private TypeAdapter<T> getDelegate() {
        TypeAdapter<T> d = delegate;
        return d != null
            ? d
            : (delegate = gson.getDelegateAdapter(factory, typeToken));
    }

    @Override public T read(JsonReader in) throws IOException {
        if (deserializer == null) {
            // delegate to the default read implementation
            return getDelegate().read(in);
        }

        JsonElement value = JsonIo.parse(in);
        // A JSON null yields null without calling the deserializer.
        if (value.isJsonNull()) return null;
        return deserializer.deserialize(value, typeToken.getType(), bindingFactory);
    }

    @Override public void write(JsonWriter out, T value) throws IOException {
        if (serializer == null) {
            // delegate to the default write implementation
            getDelegate().write(out, value);
            return;
        }

        // A null value is written as JSON null and never reaches the serializer.
        if (value == null) {
            out.nullValue();
            return;
        }

        JsonElement tree = serializer.serialize(value, typeToken.getType(), bindingFactory);
        JsonIo.write(tree, out);
    }

    /**
     * A single instance serves as both the serialization and the deserialization context handed to
     * the user callbacks.
     */
    private final class FactoryBinding implements JsonSerializationContext, JsonDeserializationContext {
    }

}
