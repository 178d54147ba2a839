/*
 * Gson adapter whose read consumes a JSON null and returns null, otherwise returns in.w(). It
 * rethrows a NumberFormatException as JsonSyntaxException. Write hands the Number straight to the
 * JsonWriter.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * Reads a JSON {@code number} as a {@link Number}.
 */
final class NumberTypeAdapter extends TypeAdapter<Number> {
  @Override public Number read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    try {
      return in.w();
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  @Override public void write(JsonWriter out, Number value) throws IOException {
    out.value(value);
  }
}
