package unnamed;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple {@link Resource} implementation that wraps an existing resource that does not need to be
 * pooled or recycled.
 *
 * @param <T> The type of data returned by this resource.
 */
public class DataResource<T> implements Resource<T> {
    protected final T data;

    /**
     * Null is rejected here, so get never returns null.
     */
    public DataResource(T data) {
        if (data == null) {
            throw new NullPointerException("Data must not be null");
        }
        this.data = data;
    }

    @Override
    public final T get() {
        return data;
    }

    /**
     * Holds nothing pooled, so there is nothing to release.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }

    @Override
    public final int getSize() {
        // Reports a size of 1 whatever the wrapped data is.
        return 1;
    }
}
