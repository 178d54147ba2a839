/*
 * Registers a ChatRequestListener for one peer in manager.callbacksByUri, keyed by a UiUri built
 * from the peer URI, with all work done under sFetchLock. A list for the peer is created on first
 * use, or when the key maps to null. A listener that is already present is not added again, so
 * repeated subscriptions leave a single entry.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BaseRunnable;
import unnamed.UiLog;
import unnamed.UiUri;
import unnamed.ChatRequestListener;

/**
 * Task responsible to add the subscription of a capabilities update
 * event for a specific uri.
 */
class SubscribeSpecificCapabilitiesTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final URI peerUri;
    private final ChatRequestListener listener;

    SubscribeSpecificCapabilitiesTask(BaseCapabilitiesManager manager, URI peerUri, ChatRequestListener listener) {
        this.manager = manager;
        this.peerUri = peerUri;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (BaseCapabilitiesManager.sFetchLock) {
            UiUri peerUiUri = new UiUri(peerUri);

            List<ChatRequestListener> specificCapabilitiesListeners;

            // Absent key: a new list holding just this listener is created and stored.
            if (!manager.callbacksByUri.containsKey(peerUiUri)) {
                // CopyOnWriteArrayList lets other code iterate a peer's listeners while entries
                // are added or removed, without a ConcurrentModificationException.
                specificCapabilitiesListeners = new CopyOnWriteArrayList<>();
                specificCapabilitiesListeners.add(listener);
                UiLog.debug(manager.logTag, "subscribeSpecificCapabilitiesUpdatedEvent | Add first listener " + "peer=" + peerUri + " specificCapabilitiesListeners=" + specificCapabilitiesListeners);
                manager.callbacksByUri.put(peerUiUri, specificCapabilitiesListeners);
            } else {
                specificCapabilitiesListeners = manager.callbacksByUri.get(peerUiUri);
                // A key that is present but maps to null gets an empty list, and the code then
                // falls through to the duplicate check and add below.
                if (specificCapabilitiesListeners == null) {
                    specificCapabilitiesListeners = new CopyOnWriteArrayList<>();
                    manager.callbacksByUri.put(peerUiUri, specificCapabilitiesListeners);
                    UiLog.debug(manager.logTag, "subscribeSpecificCapabilitiesUpdatedEvent | Peer without listeners " + "peer=" + peerUri + " specificCapabilitiesListeners=" + specificCapabilitiesListeners);
                }

                // Check if listener was already added
                if (!specificCapabilitiesListeners.contains(listener)) {
                    UiLog.debug(manager.logTag, "subscribeSpecificCapabilitiesUpdatedEvent | One more listener added peer=" + peerUri + " specificCapabilitiesListeners=" + specificCapabilitiesListeners);
                    specificCapabilitiesListeners.add(listener);
                } else {
                    UiLog.debug(manager.logTag, "subscribeSpecificCapabilitiesUpdatedEvent | Module already subscribed.");
                }
            }
        }
    }

}
