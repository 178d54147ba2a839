package unnamed;

import com.dortatra.wcl.URI;

/**
 * Receives the result of an operation on a peer (block, unblock, lookup, resolve).
 */
public interface PeerResultListener {

    /**
     * @param uri the peer the operation was about
     * @param success true if the operation succeeded
     */
    void onResult(URI uri, boolean success);
}
