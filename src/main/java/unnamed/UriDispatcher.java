package unnamed;

import com.dortatra.wcl.URI;

public class UriDispatcher {
    /**
     * refresh selects refreshCapability; otherwise queryCapability is used. Both report through
     * the same callback.
     */
    public static void dispatchUri(final URI uri, final boolean refresh,
                                   CapabilityCallback callback) {
        if (refresh) {
            CapabilityQueryManager.getInstance().refreshCapability(uri, callback);
        } else {
            CapabilityQueryManager.getInstance().queryCapability(uri, callback);
        }
    }
}
