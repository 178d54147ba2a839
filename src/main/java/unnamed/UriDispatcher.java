package unnamed;

import com.dortatra.wcl.URI;

public class UriDispatcher {
    /**
     * refresh pins the chat of the uri; otherwise it is unpinned. Both report through the same
     * callback.
     */
    public static void dispatchUri(final URI uri, final boolean refresh,
                                   CapabilityCallback callback) {
        if (refresh) {
            ComponentProvider.getInstance().pin(uri, callback);
        } else {
            ComponentProvider.getInstance().unpin(uri, callback);
        }
    }
}
