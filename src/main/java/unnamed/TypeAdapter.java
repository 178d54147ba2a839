package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Converts Java objects to and from JSON.
 */
public abstract class TypeAdapter<T> {

    public abstract T read(JsonReader in) throws IOException;

    public abstract void write(JsonWriter out, T value) throws IOException;

    /**
     * Returns this adapter wrapped in a {@link NullSafeTypeAdapter}.
     */
    public final TypeAdapter<T> nullSafe() {
        // Returns a new wrapper on every call; this adapter itself is unchanged.
        return new NullSafeTypeAdapter(TypeAdapter.this);
    }

    /**
     * Converts {@code value} to a JSON tree.
     *
     * @param value the Java object to convert.
     */
    public final JsonElement toJsonTree(T value) {
        // An IOException from write is rethrown as the unchecked JsonIOException, so callers need
        // no throws clause.
        try {
            TreeJsonWriter writer = new TreeJsonWriter();
            write(writer, value);
            return writer.getResult();
        } catch (IOException ex) {
            throw new JsonIOException(ex);
        }
    }

}
