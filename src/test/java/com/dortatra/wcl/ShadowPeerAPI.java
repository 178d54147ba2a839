package com.dortatra.wcl;

import com.dortatra.wcl.api.PeerAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, under Robolectric, for the native engine's block list: the core's PeerAPI keeps the
 * blocked peers in the order they were blocked, answers each block or unblock to its callback, and
 * tells the subscribers of blocked-state events.
 */
@Implements(PeerAPI.class)
public class ShadowPeerAPI {
    private final List<URI> blockedPeers = new ArrayList<>();
    private final List<PeerAPI.EventPeerBlockedStateChangedCallback> subscribers = new ArrayList<>();

    @Implementation
    protected void blockPeer(PeerAPI.PeerOperationCallback callback, URI peer) {
        if (!blockedPeers.contains(peer)) {
            blockedPeers.add(peer);
        }
        finish(callback, peer, true);
    }

    @Implementation
    protected void unblockPeer(PeerAPI.PeerOperationCallback callback, URI peer) {
        blockedPeers.remove(peer);
        finish(callback, peer, false);
    }

    @Implementation
    protected boolean isPeerBlocked(URI peer) {
        return blockedPeers.contains(peer);
    }

    @Implementation
    protected List<URI> getBlockedPeers() {
        return new ArrayList<>(blockedPeers);
    }

    @Implementation
    protected EventSubscription subscribePeerBlockedStateChangedEvent(PeerAPI.EventPeerBlockedStateChangedCallback callback) {
        subscribers.add(callback);
        return new EventSubscription(callback.hashCode());
    }

    private void finish(PeerAPI.PeerOperationCallback callback, URI peer, boolean blocked) {
        if (callback != null) {
            callback.onOperationFinished(peer, true);
        }
        for (PeerAPI.EventPeerBlockedStateChangedCallback subscriber : new ArrayList<>(subscribers)) {
            subscriber.onPeerBlockedStateChanged(peer, blocked);
        }
    }
}
