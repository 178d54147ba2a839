/*
 * Reads and writes JSON numbers as doubles, mapping JSON null to a Java null in both directions.
 */
package unnamed;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

class DoubleTypeAdapter extends TypeAdapter<Number> {
    final Gson factory;

    DoubleTypeAdapter(Gson factory) {
        super();
        this.factory = factory;
    }

    @Override
    public Double read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextDouble();
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // The value is checked before anything is written. out.value then writes the Number's
            // own text, so an Integer 3 is written as 3 rather than 3.0.
            Gson.checkValidFloatingPoint(value.doubleValue());
            out.value(value);
        }
    }
}
