package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * The content authority of the app's MMS sync links (WclMmsSyncProvider): the table that pairs
 * the network id of each MMS with its id in the device's MMS store.
 */
public final class PduSyncAuthority {

    private static final String SUFFIX = ".mmssync";

    private PduSyncAuthority() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + SUFFIX;
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    /** Builder of the link URIs, to which the lookup path is appended. */
    public static Uri.Builder getLinkUriBuilder(Context context) {
        return getContentUri(context).buildUpon();
    }

    /** The whole link table, queried for the links still pending sync. */
    public static Uri getSyncPendingUri(Context context) {
        return getContentUri(context);
    }
}
