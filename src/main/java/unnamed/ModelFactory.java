/*
 * Builds a ResourceFetcher from a context and request options, and offers a recycle hook.
 */
package unnamed;

import android.content.Context;

public interface ModelFactory<T, Y>
{
    ResourceFetcher<T, Y> build(Context context, RequestOptions genericLoaderFactory);

    void recycle();
}
