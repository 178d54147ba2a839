/*
 * Applies a batch of peer capability reports to the manager's shared cache. Each report is
 * wrapped, compared with the cached entry for its URI, and only new or changed entries are cached,
 * cleared from pending and passed to per-URI callbacks. If any entry changed, invalidation flags
 * are reset, every registered listener gets one set of the changed URIs, and the contact manager
 * receives the changed entries.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.contacts.ContactManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BaseRunnable;
import unnamed.CapabilitiesUpdateListener;
import unnamed.UiLog;
import unnamed.UiUri;

class CapabilitiesListUpdateTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    /**
     * Raw list: run casts each element to Capabilities, so an element of another type throws
     * ClassCastException partway through, after earlier entries were already applied.
     */
    private final List capabilitiesList;

    CapabilitiesListUpdateTask(BaseCapabilitiesManager manager, List capabilitiesList) {
        this.manager = manager;
        this.capabilitiesList = capabilitiesList;
    }

    @Override
    public void run() {
        UiLog.debug(manager.logTag, "onEventCapabilitiesUpdated | Received capabilities for:  | size=" + capabilitiesList.size());

        // Holds the plain peer URIs handed to listeners, while the cache and pending set are keyed
        // by the UiUri wrapper.
        final Set<URI> uriSet = new HashSet<>();

        final List<PeerCapabilities> uiContactCapabilities = new ArrayList<>();
        for (Object obj : capabilitiesList) {
            Capabilities capabilities = (Capabilities) obj;
            PeerCapabilities peerCapabilities = new PeerCapabilities(capabilities);
            URI peerUri = peerCapabilities.getUri();
            UiUri uiUri = new UiUri(peerUri);

            PeerCapabilities lastKnownCapabilities = manager.capabilitiesByUri.get(uiUri);

            // Check for existing peer in internal cache
            if ((lastKnownCapabilities == null) || (!lastKnownCapabilities.equals(peerCapabilities))) {
                manager.pendingUris.remove(uiUri);
                manager.capabilitiesByUri.put(uiUri, peerCapabilities);
                manager.notifyCallbacks(uiUri, peerCapabilities);

                uriSet.add(peerUri);
                uiContactCapabilities.add(peerCapabilities);
            }
        }

        if (uiContactCapabilities.isEmpty()) {
            UiLog.debug(manager.logTag, "onEventCapabilitiesListUpdated | No data to update.");
        } else {
            // Reached only when at least one entry changed; a batch where nothing changed leaves
            // the flags untouched.
            manager.resetInvalidatedFlags();

            // Send notification with all capabilities updated
            synchronized (BaseCapabilitiesManager.sCapabilitiesLock) {
                // Iterated under the same lock that the registration and deactivation tasks hold
                // while adding or removing listeners.
                for (CapabilitiesUpdateListener listener : manager.capabilitiesListeners) {
                    listener.onCapabilitiesListUpdate(uriSet);
                }
            }

            // Runs after the listener loop and outside the lock, with only the changed entries.
            ContactManager.getInstance().updateCapabilities(uiContactCapabilities);
        }
    }

}
