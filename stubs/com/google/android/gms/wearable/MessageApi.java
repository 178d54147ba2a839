// Stand-in for com.google.android.gms.wearable.MessageApi (play-services-wearable, not served).
// Keeps the listeners that callers add; no Wear device is reachable to send them messages.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    private final Set<MessageListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(GoogleApiClient client, MessageListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        listeners.remove(listener);
    }
}
