package unnamed;

import android.net.Uri;

/**
 * Hands a URI over to its handler.
 */
class UriDispatchRunnable extends BaseRunnable {

    final UriHandler owner;
    final Uri uri;

    UriDispatchRunnable(UriHandler owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Uses the URI captured at construction, on whichever thread runs this.
        owner.handleUri(uri);
    }
}
