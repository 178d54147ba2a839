/*
 * Registers a listener, then reports to an optional callback whether a stored invalidation flag
 * was set for it, consuming that flag.
 */
package com.calmetra.wmc.capabilities;

import unnamed.BaseRunnable;
import unnamed.CapabilitiesUpdateListener;
import unnamed.CheckableListener;

class ListenerRegistrationTask extends BaseRunnable {

    private final BaseCapabilitiesManager manager;
    private final CapabilitiesUpdateListener listener;
    private final CheckableListener callback;

    ListenerRegistrationTask(BaseCapabilitiesManager manager, CapabilitiesUpdateListener listener, CheckableListener callback) {
        this.manager = manager;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (BaseCapabilitiesManager.sCapabilitiesLock) {
            manager.capabilitiesListeners.add(listener);
        }

        synchronized (BaseCapabilitiesManager.sPollingLock) {
            // Default when no flag is stored for this listener, such as on its first registration.
            boolean isInvalidated = false;

            final int listenerId = System.identityHashCode(listener);
            // A negative index means no entry; otherwise the flag is read and then deleted, so
            // registering the same object twice reports false the second time.
            final int index = manager.invalidatedFlags.indexOfKey(listenerId);
            if (index >= 0) {
                isInvalidated = manager.invalidatedFlags.valueAt(index);
                manager.invalidatedFlags.delete(listenerId);
            }

            // A null callback skips reporting, but the flag is still consumed; the callback runs
            // while sPollingLock is held.
            if (callback != null) {
                callback.onCheckedChanged(isInvalidated);
            }
        }
    }

}
