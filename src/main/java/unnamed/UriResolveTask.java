package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;

/**
 * Simple task that converts an identity into its corresponding uri, stores it and marks the
 * identity as active.
 */
class UriResolveTask extends BaseRunnable {

    final NotificationChannelController mOwner;

    final String mKey;

    UriResolveTask(NotificationChannelController owner, String key) {
        mOwner = owner;
        mKey = key;
    }

    @Override
    public void run() {
        // The id is taken from the key, but the key itself is what gets marked active. The uri is
        // stored before the identity is marked active and added.
        URI uri = UriManager.getInstance().toUri(NotificationChannelController.extractId(mKey));
        mOwner.channelUris.add(uri);
        // Mark this identity as active
        mOwner.markActive(mKey);
        // Add to conversations list
        mOwner.addConversation(mKey);
    }
}
