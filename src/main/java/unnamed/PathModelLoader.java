package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * A file path loader that translates a string file path into a {@link Uri} and then passes
 * that {@link Uri} to a wrapped {@link ModelLoader}.
 *
 * @param <T> The type of data provided by the wrapped {@link ModelLoader}.
 */
public class PathModelLoader<T> implements ModelLoader<String, T>
{
    private final ModelLoader<Uri, T> uriLoader;

    public PathModelLoader(ModelLoader<Uri, T> uriLoader)
    {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> getResourceFetcher(String model, int width, int height)
    {
        // A null or empty path yields no fetcher at all.
        if (TextUtils.isEmpty(model))
        {
            return null;
        }

        Uri uri;
        // Absolute paths always become file URIs, so a ':' in them is never read as a scheme.
        if (model.startsWith("/"))
        {
            uri = toUri(model);
        }
        else
        {
            uri = Uri.parse(model);
            // Text that parses without a scheme, such as "img/a.png", is also treated as a file
            // path.
            if (uri.getScheme() == null)
            {
                uri = toUri(model);
            }
        }

        return uriLoader.getResourceFetcher(uri, width, height);
    }

    private static Uri toUri(String path)
    {
        return Uri.fromFile(new File(path));
    }
}
