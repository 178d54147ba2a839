/*
 * Gson adapter that stores a UUID as its string form and maps JSON null to Java null in both
 * directions.
 */
package unnamed;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.util.UUID;
import com.google.gson.TypeAdapter;

final class UuidTypeAdapter extends TypeAdapter<UUID> {

    @Override
    public UUID read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            // A malformed string makes UUID.fromString throw IllegalArgumentException.
            return UUID.fromString(reader.nextString());
        }
    }

    @Override
    public void write(JsonWriter writer, UUID value) throws IOException {
        writer.value(value == null ? null : value.toString());
    }
}
