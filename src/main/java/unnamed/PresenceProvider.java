/*
 * Declares the operations of a presence source. It covers per-URI presence, availability and
 * avatar lookups, reading and publishing the user's own presence with a callback, and observer or
 * per-URI subscriptions through UriSetCallback.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

public interface PresenceProvider {

    boolean hasPresence(URI identity);

    PresenceData getPresence(URI object);

    PresenceData getOwnPresence();

    void publishPresence(PresenceData presenceData, PresenceUpdateCallback callback);

    void registerListener(AdditionalPresenceData cb, PresenceUpdateCallback result);

    void addObserver(UriSetCallback cb);

    void subscribe(URI uri, UriSetCallback cb);

    AdditionalPresenceData getOwnState();

    void removeObserver(UriSetCallback cb);

    boolean isAvailable(URI contactUri);

    Bitmap getAvatar(URI id);
}
