/*
 * Wraps access to bundled assets and to app-private files, returning raw streams that the caller
 * must close.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStoreAccess {
    private AssetManager assets;

    public FileStoreAccess(AssetManager assets) {
        this.assets = assets;
    }

    public InputStream openAsset(String filename) throws IOException {
        return assets.open(filename);
    }

    public FileOutputStream openFileForWrite(Context appContext, String filename) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name and keeps it readable only by this
        // app.
        return appContext.openFileOutput(filename, Context.MODE_PRIVATE);
    }

    public FileInputStream openFileForRead(Context appContext, String filename) throws IOException {
        // Throws FileNotFoundException, a kind of IOException, when no such private file exists.
        return appContext.openFileInput(filename);
    }
}
