/*
 * Reads and writes string values through Gson's JSON reader and writer, mapping a JSON null token
 * to a null String.
 */
package unnamed;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

/**
 * {@link TypeAdapter} for strings that also reads booleans as strings.
 */
final class StringTypeAdapter extends TypeAdapter<String>
{

    @Override
    public void write(JsonWriter out, String value) throws IOException
    {
        out.d(value);
    }

    @Override
    public String read(JsonReader in) throws IOException
    {
        JsonToken peek = in.B();
        if (peek == JsonToken.NULL)
        {
            in.z();
            return null;
        }
        /* coerce booleans to strings */
        if (peek == JsonToken.BOOLEAN)
        {
            // A boolean token becomes its text form, so a JSON true reads as "true".
            return Boolean.toString(in.u());
        }
        return in.A();
    }
}
