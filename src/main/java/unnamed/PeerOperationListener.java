package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;

/**
 * Simple listener to propagate peer operations calls to the peer listener
 */
class PeerOperationListener implements PeerAPI.PeerOperationCallback {

    final PeerListener mListener;
    final CapabilityCallback mTarget;

    /**
     * Constructor method that will save the necessary objects to be notified
     *
     * @param listener          Listener that will be notified
     * @param capabilityCallback Callback to notify
     */
    PeerOperationListener(PeerListener listener, CapabilityCallback capabilityCallback) {
        mListener = listener;
        mTarget = capabilityCallback;
    }

    /**
     * Passes the stored capability callback along so the listener can tell which request this
     * result belongs to. Nothing here guards against a null listener.
     */
    @Override
    public void onOperationFinished(URI uri, boolean authorized) {
        mListener.onPeerOperationFinished(uri, mTarget, authorized);
    }
}
