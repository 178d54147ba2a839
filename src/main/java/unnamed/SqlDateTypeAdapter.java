/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, mapping
 * JSON null to and from a null date. One SimpleDateFormat is shared by read and write, which are
 * synchronized because that formatter keeps mutable state between calls.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    public static final AdapterFactory FACTORY = new DateTypeFactory();

    private final DateFormat format;

    public SqlDateTypeAdapter() {
        // Uses the default locale, so month abbreviations in the JSON must match it.
        this.format = new SimpleDateFormat("MMM d, yyyy");
    }

    @Override
    public synchronized java.sql.Date read(JsonReader in)
            throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            // Parsing "Jan 5, 2020" yields midnight of that day in the default time zone, and
            // those milliseconds become the sql Date.
            java.util.Date date = format.parse(in.nextString());
            return new java.sql.Date(date.getTime());
        } catch (ParseException e) {
            // Text not matching the pattern surfaces as a Gson syntax error wrapping the
            // ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
