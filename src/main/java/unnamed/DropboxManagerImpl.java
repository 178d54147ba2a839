/*
 * Finds and caches small thumbnails for entries picked through a file-link chooser intent.
 * isSupported checks that some activity answers that intent. resolveDropboxUri picks the 64x64 URI
 * from an entry's thumbnail map, and downloadThumbnail fetches that URI once, re-encodes it as
 * JPEG into FileStore and returns the local path. getLabel reads a manifest meta-data value once
 * and keeps it in a static field shared by all instances.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.calmetra.wmc.utils.AppUtils;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class DropboxManagerImpl implements DropboxManager {

    private static final String TAG = "DropboxManagerImpl";

    /**
     * Static, so every instance shares it; it stays null until the first getLabel call.
     */
    private static String appKey;

    @Override
    public boolean isSupported(Context context) {
        // The Dropbox app must be there to answer the chooser intent.
        return context.getPackageManager().resolveActivity(
                com.calmetra.wmc.utils.IntentCreator.DropboxIntents.directLinkChooser(), 0) != null;
    }

    @Override
    public String getLabel() {
        // If the meta-data lookup returns null, the field stays null and the next call looks it up
        // again.
        if (appKey == null) {
            appKey = AppUtils.getMetaData("com.galsavik.join.dropbox.APP_KEY");
        }
        return appKey;
    }

    @Override
    public Uri resolveDropboxUri(DropboxIntent.Extras entry) {
        Map<String, Uri> thumbnails = entry.getThumbnails();

        // A null or empty map gives null, and so does a map without the "64x64" key.
        if (thumbnails != null && !thumbnails.isEmpty()) {
            return thumbnails.get(ThumbnailSize.SIZE_64x64.getValue());
        }

        return null;
    }

    /**
     * Returns the FileStore path of the cached JPEG, or null when the URI is null, the download
     * fails or the bytes are not a decodable image.
     */
    @Override
    public String downloadThumbnail(Uri uri) {
        if (uri == null) {
            return null;
        }

        // Create path to save thumbnail
        FileStorePath thumbPath = new FileStorePath(uri.toString(), FileStorePath.View.ORIGINAL);

        // Check if file with same name already exists
        String thumbUri = FileStore.fullpath(thumbPath);
        // The storage path comes from the URI string, so a repeat call with the same URI returns
        // the saved file without touching the network.
        if (FileStore.exists(thumbPath)) {
            UiLog.debug(TAG, "downloadFileThumbnail |"
                    + "File thumbnail already exists, returning: " + thumbUri);

            return thumbUri;
        }

        try {
            URL url = new URL(uri.toString());

            // Open a connection to that URL.
            url.openConnection().connect();

            // Read the thumbnail from the URL.
            BufferedInputStream bis = new BufferedInputStream(url.openStream());

            // decodeStream returns null for data it cannot decode, which leads to the null return
            // at the end.
            Bitmap bm = BitmapFactory.decodeStream(bis);
            bis.close();

            if (bm != null) {
                UiLog.debug(TAG, "downloadFileThumbnail |" + " thumb path=" + thumbUri);

                FileStoreOutputStream out = new FileStoreOutputStream(thumbPath);
                try {
                    // The image is always re-encoded as JPEG at quality 75, whatever its source
                    // format; the finally block closes the stream even if compress throws.
                    bm.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // The bitmap is freed only after the file is written.
                bm.recycle();

                return thumbUri;
            }

        } catch (MalformedURLException e) {
            // Both failure paths are only logged; the method then returns null.
            UiLog.error(TAG, "downloadFileThumbnail | Exception downloading Dropbox thumbnail - MalformedURLException", e);
        } catch (IOException e) {
            UiLog.error(TAG, "downloadFileThumbnail | Exception downloading Dropbox thumbnail - IOException", e);
        }

        return null;
    }

    @Override
    public String getId() {
        return "com.dropbox.android";
    }

    /**
     * Each constant holds a key used to look up the thumbnail maps in resolveDropboxUri.
     */
    private enum ThumbnailSize {
        SIZE_64x64("64x64"),
        SIZE_200x200("200x200"),
        SIZE_640x480("640x480");

        private String value;

        ThumbnailSize(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
