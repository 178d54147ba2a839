package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when the presence (status, photo, note) of a peer changes.
 */
public interface PresenceListener {

    void onPresenceUpdated(URI uri);
}
