// Stand-in for com.google.android.gms.wearable.NodeApi (play-services-wearable, not served).
// Keeps the listeners that callers add; no Wear node ever connects on this host.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class NodeApi {

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    private final Set<NodeListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(GoogleApiClient client, NodeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
        listeners.remove(listener);
    }
}
