/*
 * Removes one listener from the callback list of a single peer while holding sFetchLock. Still
 * holding the lock, it then asks the manager to prune empty callback lists. An unknown peer, a
 * null list, or a listener that is not in the list leaves the map unchanged except for that
 * pruning.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.URI;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.UiUri;
import unnamed.ChatRequestListener;

/**
 * Task responsible to remove the subscription of a capabilities update
 * event for a specific uri.
 */
class UnsubscribeSpecificCapabilitiesTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;

    private final URI peerUri;

    private final ChatRequestListener listener;

    UnsubscribeSpecificCapabilitiesTask(BaseCapabilitiesManager manager, URI peerUri, ChatRequestListener listener) {
        this.manager = manager;
        this.peerUri = peerUri;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (BaseCapabilitiesManager.sFetchLock) {
            // The key must use the same UiUri form as SubscribeSpecificCapabilitiesTask, or the
            // lookup misses and nothing is removed.
            UiUri peerUiUri = new UiUri(peerUri);

            if (manager.callbacksByUri.containsKey(peerUiUri)) {
                List<ChatRequestListener> specificCapabilitiesListeners = manager.callbacksByUri.get(peerUiUri);
                if (specificCapabilitiesListeners != null) {
                    specificCapabilitiesListeners.remove(listener);
                }
            }

            // Remove and clean related entries
            manager.removeEmptyCallbackLists();
        }
    }

}
