/*
 * Creates a new UriStreamTask for each requested URI, using the stored Context. The requested
 * width and height are not used.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class UriStreamLoaderFactory implements StreamLoader<Uri> {

    private Context context;

    public UriStreamLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public CancellableTask<InputStream> load(Uri uri, int width, int height) {
        return new UriStreamTask(context, uri);
    }
}
