/*
 * Gson adapter that turns JSON strings into Date values and back. Reading tries each stored
 * DateFormat in list order and returns the first that parses, then falls back to ISO 8601 parsing.
 * Writing always uses the first format in the list.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateTypeAdapter extends TypeAdapter<Date> {
  public static final TypeAdapterFactory FACTORY = new DateTypeAdapterFactory();

  private final List<DateFormat> dateFormats = new ArrayList<>();

  /**
   * The US-locale format is added first, so output does not depend on the device locale. The
   * default-locale format is added only when it differs. On Java 9 or later, the format from
   * PreJava9DateFormatProvider is also added.
   */
  public DateTypeAdapter() {
    dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT,
        Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    if (JavaVersion.isJava9OrLater()) {
      dateFormats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
  }

  @Override public Date read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parseDate(in.nextString());
  }

  /**
   * Synchronized because the shared DateFormat instances keep internal state and are not
   * thread-safe.
   */
  private synchronized Date parseDate(String s) {
    for (DateFormat dateFormat : dateFormats) {
      try {
        return dateFormat.parse(s);
      } catch (ParseException ignored) {
      }
    }
    try {
      return ISO8601Utils.parse(s, new ParsePosition(0));
    } catch (ParseException e) {
      // Reached only after every format and ISO 8601 failed; the input string becomes the
      // exception message.
      throw new JsonSyntaxException(s, e);
    }
  }

  @Override public synchronized void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    String dateFormatAsString = dateFormats.get(0).format(value);
    out.value(dateFormatAsString);
  }
}
