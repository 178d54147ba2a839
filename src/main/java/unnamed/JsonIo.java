package unnamed;

import com.google.gson.JsonParseException;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.EOFException;
import java.io.IOException;

/**
 * Common Json IO functionality.
 */
public final class JsonIo {

    /**
     * Reads a single JSON element from the reader.
     *
     * @param reader JSON reader providing a stream of JSON tokens to be parsed.
     *
     * @return element representing the provided Json input, or {@link JsonNull#INSTANCE} for an empty document.
     *
     * @throws JsonParseException in case of malformed JSON input.
     */
    public static JsonElement parse(JsonReader reader) throws JsonParseException {
        // Stays true only until peek succeeds, so EOF from peek means an empty document, while EOF
        // during the read means truncated input.
        boolean lenient = true;
        try {
            reader.peek();
            lenient = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // nothing could be peeked: the document is empty
            if (lenient) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (ProtocolIOException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            // Any other read failure is an IO problem, not a syntax error.
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            // Numeric tokens that fail to parse count as malformed input.
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Writes the JSON representation of {@code src} to {@code writer}.
     *
     * @throws IOException If there was a problem writing to the {@code writer}
     */
    public static void write(JsonElement src, JsonWriter writer) throws IOException {

        TypeAdapters.JSON_ELEMENT.write(writer, src);
    }

    public static java.io.Writer asWriter(Appendable appendable) {
        // An existing Writer is returned as is; any other Appendable is wrapped.
        return appendable instanceof java.io.Writer ? (java.io.Writer) appendable : new AppendableWriter(appendable);
    }

    /**
     * Close and flush do nothing, so the appendable's lifecycle stays with the caller.
     */
    private static final class AppendableWriter extends java.io.Writer {
        private final CharArraySequence buffer = new CharArraySequence();
        private final Appendable appendable;

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override public void write(char[] chars, int start, int length) throws IOException {
            // Reuses one sequence over the caller's array without copying; start 2 with length 3
            // appends chars 2 to 4.
            buffer.chars = chars;
            appendable.append(buffer, start, start + length);
        }

        @Override public void write(int i) throws IOException {
            // The cast keeps only the low 16 bits of i.
            appendable.append((char) i);
        }

        @Override public void close() {
        }

        @Override public void flush() {
        }

        static class CharArraySequence implements CharSequence {
            char[] chars;

            @Override
            public char charAt(int i) {
                return chars[i];
            }

            @Override
            public int length() {
                // Reports the whole array, not the written slice, so callers must pass explicit
                // bounds.
                return chars.length;
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
