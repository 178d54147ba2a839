/*
 * Converts between JSON arrays and Java arrays whose component type is only known at runtime. Each
 * element goes through a wrapped element adapter. All array access uses java.lang.reflect.Array,
 * so one generic class serves every component type.
 */
package unnamed;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {
  public static final AdapterFactory FACTORY = new ArrayTypeAdapterFactory();

  private final Class<E> componentType;
  private final TypeAdapter<E> elementAdapter;

  public ArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
    this.elementAdapter =
        new TypeAdapterWrapper<E>(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  /**
   * A JSON null gives back a null array, not an empty one. An empty JSON array [] gives a
   * zero-length array.
   */
  @Override public Object read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    // Elements are buffered in a list first, because the array length is not known until the
    // closing bracket is reached.
    List<E> list = new ArrayList<E>();
    in.beginArray();
    while (in.hasNext()) {
      E instance = elementAdapter.read(in);
      list.add(instance);
    }
    in.endArray();
    int size = list.size();
    // Array.newInstance builds a typed array, for example String[] for componentType String,
    // rather than Object[]. Reading three elements gives size 3.
    Object array = Array.newInstance(componentType, size);
    for (int i = 0; i < size; i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @Override public void write(JsonWriter out, Object array) throws IOException {
    if (array == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    int length = Array.getLength(array);
    for (int i = 0; i < length; i++) {
      @SuppressWarnings("unchecked")
      E element = (E) Array.get(array, i);
      elementAdapter.write(out, element);
    }
    out.endArray();
  }
}
