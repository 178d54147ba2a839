/*
 * Contract for a provider with an id and label, a device support check, Uri resolution from intent
 * extras, and thumbnail download.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public interface DropboxManager {

    String getId();

    String getLabel();

    boolean isSupported(Context context);

    Uri resolveDropboxUri(DropboxIntent.Extras extras);

    String downloadThumbnail(Uri uri);
}
