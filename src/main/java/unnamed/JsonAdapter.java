/*
 * Base type for reading JSON from a Gson JsonReader; the DEFAULT field starts as null.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import java.io.IOException;

public abstract class JsonAdapter {

    public static JsonAdapter DEFAULT = null;

    public abstract void read(JsonReader reader) throws IOException;
}
