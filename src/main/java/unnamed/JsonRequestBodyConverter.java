/*
 * Serializes a value into a JSON request body with a Gson TypeAdapter, writing UTF-8 text into a
 * buffer and wrapping its bytes with the application/json media type.
 */
package unnamed;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{

	private static final MediaType mediaType = MediaType.a("application/json; charset=UTF-8");
	private static final Charset charset = Charset.forName("UTF-8");

	private final TypeAdapter<T> adapter;

	private final Gson gson;

	JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public RequestBody convert(T value) throws IOException
	{
		Buffer buffer = new Buffer();
		Writer writer = new OutputStreamWriter(buffer.c(), charset);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, value);
		// Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
		// buffer before this could miss bytes.
		jsonWriter.close();
		return RequestBody.create(mediaType, buffer.d());
	}
}
