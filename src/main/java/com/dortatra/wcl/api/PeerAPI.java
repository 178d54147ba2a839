/*
 * Exposes the peer operations of a COMLibCore as native calls: blocking and unblocking a peer URI,
 * querying blocked peers, adding known peers with a list result, and replacing the capability
 * polling list. Changes to a peer's blocked state go to callbacks registered through
 * subscribePeerBlockedStateChangedEvent, and the EventSubscription it returns is what unsubscribe
 * takes.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;

import java.util.Collection;
import java.util.List;

/**
 * Peers known to one COMLibCore (shared by its accounts): blocking, the capability polling list
 * and known peers.
 */
public class PeerAPI {
    private COMLibCore m_core;

    public interface PeerOperationCallback {
        void onOperationFinished(URI peer, boolean success);
    }

    public interface PeersOperationCallback {
        void onOperationFinished(List<URI> peers, boolean success);
    }

    public interface EventPeerBlockedStateChangedCallback {
        void onPeerBlockedStateChanged(URI peer, boolean blocked);
    }

    PeerAPI(COMLibCore core) {
        m_core = core;
    }

    /**
     * The outcome is passed to callback with the peer and a success flag.
     */
    public native void blockPeer(PeerOperationCallback callback, URI peer);

    public native void unblockPeer(PeerOperationCallback callback, URI peer);

    public native boolean isPeerBlocked(URI peer);

    public native List<URI> getBlockedPeers();

    public native void addKnownPeer(PeersOperationCallback callback, List<URI> peers);

    /** Replaces the peers whose capabilities are polled. */
    public native void setPollingList(Collection<URI> peers);

    public native EventSubscription subscribePeerBlockedStateChangedEvent(EventPeerBlockedStateChangedCallback callback);

    public native void unsubscribe(EventSubscription subscription);
}
