package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;

/**
 * Simple callback class that will be used to check if a request for capabilities query must be
 * performed.
 */
class CapabilityCheckCallback implements PeerResultListener {

    final ContactListActionHandler mOwner;

    final URI mUri;

    final int mType;

    final ContactListContact mCallback;

    final int mFlags;

    CapabilityCheckCallback(ContactListActionHandler owner, URI uri, int type, ContactListContact callback, int flags) {
        mOwner = owner;
        mUri = uri;
        mType = type;
        mCallback = callback;
        mFlags = flags;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        // A failed operation never triggers a query.
        if (!success) {
            return;
        }
        // Fetch new capabilities
        CapabilitiesManager.getDefault().requestCapabilities(mUri, new UriCallbackListener(mOwner, mType, mCallback, mFlags), true);
    }
}
