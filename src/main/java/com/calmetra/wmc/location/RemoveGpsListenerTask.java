/*
 * Removes a GPS status listener from LocationManagerImpl's shared list on an executor thread. It
 * holds LOCK so the removal waits until any GpsStatusNotifier pass over the list has ended.
 */
package com.calmetra.wmc.location;

import unnamed.BaseRunnable;
import unnamed.GpsStatusListener;

class RemoveGpsListenerTask extends BaseRunnable {

    final LocationManagerImpl manager;
    final GpsStatusListener listener;

    RemoveGpsListenerTask(LocationManagerImpl manager, GpsStatusListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (LocationManagerImpl.LOCK) {
            manager.gpsListeners.remove(listener);
        }
    }
}
