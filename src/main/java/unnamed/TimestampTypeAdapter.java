/*
 * Reads a Timestamp by letting the delegate read a Date and copying its millisecond time into a
 * new Timestamp, and a null from the delegate stays null. Writing passes the Timestamp straight to
 * the delegate, which is possible because Timestamp is a Date subclass.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class TimestampTypeAdapter extends TypeAdapter<Timestamp> {
    final JsonElementTypeAdapterFactory factory;
    final TypeAdapter delegate;

    TimestampTypeAdapter(JsonElementTypeAdapterFactory factory, TypeAdapter delegate) {
        super();
        this.factory = factory;
        this.delegate = delegate;
    }

    @Override
    public Timestamp read(JsonReader reader) throws IOException {
        Date date = (Date) this.delegate.read(reader);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        this.delegate.write(out, value);
    }
}
