package unnamed;

import com.dortatra.wcl.URI;

/**
 * Callback definition for received URI events.
 */
public interface GroupChatChangeListener {

    /**
     * Triggered when a URI is received.
     *
     * @param uniformResourceIdentifier received URI
     */
    void onUriReceived(URI uniformResourceIdentifier);
}
