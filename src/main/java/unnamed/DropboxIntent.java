package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of the Dropbox chooser (see IntentCreator.DropboxIntents.directLinkChooser).
 */
public final class DropboxIntent {

    private DropboxIntent() {
    }

    /**
     * The first picked file of a chooser result: its direct link, size in bytes and thumbnail links
     * keyed by size ("64x64", "200x200", "640x480").
     */
    public static class Extras {

        private final Bundle result;

        public Extras(Intent data) {
            Parcelable[] results = data == null ? null : data.getParcelableArrayExtra("EXTRA_CHOOSER_RESULTS");
            result = results != null && results.length > 0 && results[0] instanceof Bundle ? (Bundle) results[0] : new Bundle();
        }

        public Uri getUri() {
            return result.getParcelable("EXTRA_LINK");
        }

        /**
         * -1 when the chooser gave no size.
         */
        public long getFileSize() {
            return result.getLong("EXTRA_SIZE", -1L);
        }

        public Map<String, Uri> getThumbnails() {
            Map<String, Uri> thumbnails = new HashMap<>();
            Bundle bundle = result.getBundle("EXTRA_THUMBNAILS");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    thumbnails.put(key, (Uri) bundle.getParcelable(key));
                }
            }
            return thumbnails;
        }
    }
}
