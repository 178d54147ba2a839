package unnamed;

import android.net.Uri;

/**
 * Maps a content URI of one provider to the matching URI of another (e.g. the system MMS store to
 * the app's own).
 */
public interface UriTranslator {
    Uri translate(Uri uri);
}
