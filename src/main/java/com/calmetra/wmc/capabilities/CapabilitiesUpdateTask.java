/*
 * Applies one peer capability report to the shared cache. It resets invalidation flags, clears the
 * peer from pending, stores the entry, tells each listener the URI, fires per-URI callbacks and
 * pushes the entry to the contact manager.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.Capabilities;
import com.calmetra.wmc.contacts.ContactManager;

import java.util.HashSet;
import java.util.Set;

import unnamed.BaseRunnable;
import unnamed.CapabilitiesUpdateListener;
import unnamed.UiLog;
import unnamed.UiUri;

class CapabilitiesUpdateTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final Capabilities capabilities;

    CapabilitiesUpdateTask(BaseCapabilitiesManager manager, Capabilities capabilities) {
        this.manager = manager;
        this.capabilities = capabilities;
    }

    @Override
    public void run() {
        PeerCapabilities peerCap = new PeerCapabilities(capabilities);

        UiLog.debug(manager.logTag, "onEventCapabilitiesUpdated | Received capabilities. | capabilities=" + peerCap);

        manager.resetInvalidatedFlags();

        UiUri peerUiUri = new UiUri(peerCap.getUri());

        manager.pendingUris.remove(peerUiUri);

        // Stored unconditionally: unlike the batch task there is no equality check, so an
        // unchanged report still notifies every listener and callback.
        manager.capabilitiesByUri.put(peerUiUri, peerCap);

        // Same lock the registration and deactivation tasks use when changing the listener set.
        synchronized (BaseCapabilitiesManager.sCapabilitiesLock) {
            // Notify listeners
            for (CapabilitiesUpdateListener listener : manager.capabilitiesListeners) {
                listener.onUri(peerCap.getUri());
            }
        }

        // Per-URI callbacks fire after the listeners, outside the lock.
        manager.notifyCallbacks(peerUiUri, peerCap);

        // Wrapped in a one-element set so the contact manager is fed a collection, as the batch
        // task does with its list.
        Set<PeerCapabilities> peersCapabilities = new HashSet<>();
        peersCapabilities.add(peerCap);
        ContactManager.getInstance().updateCapabilities(peersCapabilities);
    }

}
