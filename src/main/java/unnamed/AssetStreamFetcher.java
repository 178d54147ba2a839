/*
 * Specializes AssetUriFetcher to InputStream: readData opens the asset at the given path through
 * the AssetManager, and close closes that same stream.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper around {@link AssetManager#open(String)}.
 */
public class AssetStreamFetcher extends AssetUriFetcher<InputStream> {

    public AssetStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    protected InputStream readData(AssetManager assetManager, String assetPath) throws IOException {
        // Throws IOException when no asset exists at the path.
        return assetManager.open(assetPath);
    }

    @Override
    protected void close(InputStream data) throws IOException {
        data.close();
    }
}
