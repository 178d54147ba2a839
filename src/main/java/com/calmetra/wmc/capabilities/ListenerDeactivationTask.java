/*
 * Unregisters a listener if it is present, first storing a false invalidation flag under its
 * identity hash, which a later registration of the same object will read.
 */
package com.calmetra.wmc.capabilities;

import unnamed.BaseRunnable;
import unnamed.CapabilitiesUpdateListener;

class ListenerDeactivationTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final CapabilitiesUpdateListener listener;

    ListenerDeactivationTask(BaseCapabilitiesManager manager, CapabilitiesUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (BaseCapabilitiesManager.sCapabilitiesLock) {
            if (manager.capabilitiesListeners.contains(listener)) {

                // Remove and clean related entries
                final int listenerId = System.identityHashCode(listener);
                // Taken while sCapabilitiesLock is held; the registration task takes these two
                // locks one after the other, not nested.
                synchronized (BaseCapabilitiesManager.sPollingLock) {
                    manager.invalidatedFlags.put(listenerId, false);
                }

                manager.capabilitiesListeners.remove(listener);
            }
        }
    }

}
