/*
 * Loads data for one asset path through the subclass's readData and keeps the last result so that
 * release can close it through closeData. The asset path also serves as the id. cancel does
 * nothing, so a read that has started runs to its end. Before execute stores a value, data is null
 * and release returns early.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

/**
 * A fetcher that reads data for a given asset path.
 */
public abstract class AssetUriFetcher<T> implements CancellableTask<T> {
    private final String assetPath;
    private final AssetManager assetManager;

    private T data;

    public AssetUriFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public T execute(Priority priority) throws Exception {
        data = readData(assetManager, assetPath);
        return data;
    }

    protected abstract T readData(AssetManager assetManager, String path) throws IOException;

    @Override
    public void cancel() {
    }

    @Override
    public String getId() {
        return assetPath;
    }

    @Override
    public void release() {
        if (data == null) {
            // Nothing to release.
            return;
        }

        try {
            closeData(data);
        } catch (IOException e) {
            // A close failure is swallowed. It is logged only when verbose logging is enabled for
            // that tag.
            if (Log.isLoggable("AssetUriFetcher", Log.VERBOSE)) {
                Log.v("AssetUriFetcher", "Failed to close data", e);
            }
        }
    }

    protected abstract void closeData(T t) throws IOException;
}
