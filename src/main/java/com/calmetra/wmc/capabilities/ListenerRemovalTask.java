/*
 * Fully detaches a UriListener from the manager. It drops the listener from the capabilities
 * listener list and stores a false invalidated flag under its identity hash. It then removes the
 * listener from every per-URI callback list under sFetchLock and finally has the manager prune
 * callback lists that are now empty.
 */
package com.calmetra.wmc.capabilities;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.ChatRequestListener;
import unnamed.UriListener;

class ListenerRemovalTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final UriListener listener;

    ListenerRemovalTask(BaseCapabilitiesManager manager, UriListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (BaseCapabilitiesManager.sCapabilitiesLock) {
            if (manager.capabilitiesListeners.contains(listener)) {

                // Remove and clean related entries
                final int listenerId = System.identityHashCode(listener);
                synchronized (BaseCapabilitiesManager.sPollingLock) {
                    manager.invalidatedFlags.put(listenerId, false);
                }

                manager.capabilitiesListeners.remove(listener);
            }
        }

        // Unlike UnsubscribeSpecificCapabilitiesTask, this task prunes empty lists only after
        // sFetchLock has been released.
        synchronized (BaseCapabilitiesManager.sFetchLock) {
            // Remove old entries first
            for (List<ChatRequestListener> specificCapabilitiesListeners : manager.callbacksByUri.values()) {
                if (specificCapabilitiesListeners != null) {
                    specificCapabilitiesListeners.remove(listener);
                }
            }
        }

        // Remove and clean related entries
        manager.removeEmptyCallbackLists();
    }

}
