/*
 * Resolves a URI from the id held in uriString and removes it from the owner's channel, active and
 * excluded URI collections.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;

/**
 * Runnable task to remove an URI from the owner's URI collections
 */
class RemoveUriTask extends BaseRunnable {

    final NotificationChannelController owner;

    final String uriString;

    RemoveUriTask(NotificationChannelController owner, String uriString) {
        this.owner = owner;
        this.uriString = uriString;
    }

    @Override
    public void run() {
        // The string is turned into an id and then into a URI object, and that object is what the
        // three removals match against.
        URI uri = UriManager.getInstance().getUriForId(NotificationChannelController.extractId(uriString));
        owner.channelUris.remove(uri);
        owner.activeUris.remove(uri);
        owner.excludedUris.remove(uri);
    }
}
