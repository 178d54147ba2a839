package unnamed;

import java.io.OutputStream;

/**
 * Encoder implementation that ignores any written data
 *
 * @param <T> data type
 */
public class EmptyEncoder<T> implements DataEncoder<T> {

    private static final EmptyEncoder<?> EMPTY_INSTANCE = new EmptyEncoder<>();

    /**
     * Retrieve a singleton empty encoder instance.
     *
     * @param <T> data class type
     * @return Encoder which does nothing.
     */
    public static <T> DataEncoder<T> getEmpty() {
        // One shared instance serves every type. It holds no typed state, so the unchecked cast
        // causes no errors.
        final EmptyEncoder<?> encoder = EMPTY_INSTANCE;
        return (DataEncoder<T>) encoder;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        // Always reports failure and writes nothing to the stream.
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
