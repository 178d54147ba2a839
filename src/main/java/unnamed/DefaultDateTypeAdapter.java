/*
 * Converts Date values to and from JSON strings using an ordered list of DateFormat objects.
 * Writing always uses the first entry. Reading tries each entry in turn and then falls back to
 * ISO8601Utils. The constructors check that the target class is Date, java.sql.Date or Timestamp,
 * and read rebuilds the parsed Date as that class from its millisecond time. Both write and
 * parseDate lock on the formats list because DateFormat instances are not thread-safe.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DefaultDateTypeAdapter extends TypeAdapter<Date>
{

	private final Class<? extends Date> dateType;
	private final List<DateFormat> formats = new ArrayList<>();

	DefaultDateTypeAdapter(Class<? extends Date> dateType, String datePattern)
	{
		this.dateType = validateDateType(dateType);
		formats.add(new SimpleDateFormat(datePattern, Locale.US));
		// The default-locale format is added only when the default locale is not US, so the list
		// runs US first, then local, with no duplicate entry.
		if (!Locale.getDefault().equals(Locale.US))
		{
			formats.add(new SimpleDateFormat(datePattern));
		}
	}

	public DefaultDateTypeAdapter(Class<? extends Date> dateType, int style, int timeStyle)
	{
		this.dateType = validateDateType(dateType);
		formats.add(DateFormat.getDateTimeInstance(style, timeStyle, Locale.US));
		if (!Locale.getDefault().equals(Locale.US))
		{
			formats.add(DateFormat.getDateTimeInstance(style, timeStyle));
		}
		// When JavaVersion.b() is true, a third US-locale format from PreJava9DateFormatProvider
		// is appended after the locale formats, so it is tried last before the ISO fallback.
		if (JavaVersion.b())
		{
			formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(style, timeStyle));
		}
	}

	/**
	 * Validates that {@code dateType} is one of the supported types ({@link Date}, {@link Timestamp}, or
	 * {@link java.sql.Date}), and throws a {@link IllegalArgumentException} if it is not.
	 */
	private static Class<? extends Date> validateDateType(Class<? extends Date> dateType)
	{
		if (dateType != Date.class
				&& dateType != java.sql.Date.class
				&& dateType != Timestamp.class)
		{
			throw new IllegalArgumentException("Date type must be one of " + Date.class
					+ ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
		}
		return dateType;
	}

	@Override
	public void write(JsonWriter out, Date value) throws IOException
	{
		if (value == null)
		{
			out.s();
			return;
		}
		// Index 0 is the US-locale format in both constructors, so written output does not vary
		// with the device locale.
		DateFormat dateFormat = formats.get(0);
		synchronized (formats)
		{
			String dateFormatAsString = dateFormat.format(value);
			out.d(dateFormatAsString);
		}
	}

	@Override
	public Date read(JsonReader in) throws IOException
	{
		// A JSON null token is consumed and mapped to a null Date instead of being parsed.
		if (in.B() == JsonToken.NULL)
		{
			in.z();
			return null;
		}
		Date date = parseDate(in.A());
		// Non-Date targets are built from getTime(), so a Timestamp or java.sql.Date carries the
		// same millisecond value as the parsed Date.
		if (dateType == Date.class)
		{
			return date;
		}
		else if (dateType == Timestamp.class)
		{
			return new Timestamp(date.getTime());
		}
		else if (dateType == java.sql.Date.class)
		{
			return new java.sql.Date(date.getTime());
		}
		else
		{
			// This must never happen: dateType is guarded in the constructors
			throw new AssertionError();
		}
	}

	private Date parseDate(String s)
	{
		synchronized (formats)
		{
			// The first format that parses wins; a ParseException only moves on to the next one,
			// so the list order decides which interpretation is used.
			for (DateFormat dateFormat : formats)
			{
				try
				{
					return dateFormat.parse(s);
				}
				catch (ParseException ignore)
				{
				}
			}
			// ISO 8601 is tried only after every DateFormat fails; if it also fails, the input
			// string is reported in a JsonSyntaxException.
			try
			{
				return ISO8601Utils.parse(s, new ParsePosition(0));
			}
			catch (ParseException e)
			{
				throw new JsonSyntaxException(s, e);
			}
		}
	}

	@Override
	public String toString()
	{
		// A SimpleDateFormat shows its pattern; any other DateFormat is identified by its class
		// name instead.
		DateFormat defaultFormat = formats.get(0);
		if (defaultFormat instanceof SimpleDateFormat)
		{
			return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ')';
		}
		else
		{
			return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ')';
		}
	}
}
