package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;

/**
 * Forwards the result of a peer operation to a {@link PeerListener}
 */
class PeerFinishedCallback implements PeerAPI.PeerOperationCallback {

    /**
     * Instance of callback to be called when the operation is finished
     */
    final PeerListener callback;

    /**
     * Passed along to the callback together with the result
     */
    final CapabilityCallback counter;


    /**
     * Creates a new instance of {@link PeerFinishedCallback}
     * @param callback    A callback which will be called when the operation is finished
     * @param counter     Passed along to the callback together with the result
     */
    PeerFinishedCallback(PeerListener callback, CapabilityCallback counter) {
        this.callback = callback;
        this.counter = counter;
    }

    @Override
    public void onOperationFinished(URI uri, boolean success) {
        // counter is passed through untouched alongside the uri and success flag from PeerAPI.
        // callback must be non-null, or this throws NullPointerException when the operation
        // finishes.
        callback.onPeerOperationFinished(uri, counter, success);
    }
}
