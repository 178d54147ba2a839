/*
 * Converts Boolean values to and from JSON streams, turning a JSON null token into a Java null
 * when reading.
 */
package unnamed;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Type adapter for Boolean values that handles null values.
 */
final class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    @Override
    public Boolean read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token is consumed before returning so that the reader moves past it.
            in.nextNull();
            return null;
        }
        return Boolean.valueOf(in.A());
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        out.d(value == null ? "null" : value.toString());
    }
}
