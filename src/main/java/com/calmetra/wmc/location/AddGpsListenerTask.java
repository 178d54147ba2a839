/*
 * Adds a GPS status listener to LocationManagerImpl's shared list on an executor thread. It holds
 * LocationManagerImpl.LOCK so the add cannot interleave with GpsStatusNotifier iterating the list,
 * and a listener already present is not added a second time.
 */
package com.calmetra.wmc.location;

import unnamed.BaseRunnable;
import unnamed.GpsStatusListener;

class AddGpsListenerTask extends BaseRunnable {

    final LocationManagerImpl manager;
    final GpsStatusListener listener;

    AddGpsListenerTask(LocationManagerImpl manager, GpsStatusListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (LocationManagerImpl.LOCK) {
            if (!manager.gpsListeners.contains(listener)) {
                manager.gpsListeners.add(listener);
            }
        }
    }
}
