package unnamed;

import com.dortatra.wcl.URI;

/**
 * Callback definition for received URI events.
 */
public interface UriCallback8 {

    /**
     * Triggered when a URI is received.
     *
     * @param uniformResourceIdentifier received URI
     */
    void onUriReceived(URI uniformResourceIdentifier);
}
