/*
 * Runs on an executor to store a new GPS status in LocationManagerImpl and then tell each
 * registered listener. Both steps run under LOCK, so add and remove tasks wait until every
 * listener has been called.
 */
package com.calmetra.wmc.location;

import unnamed.BaseRunnable;
import unnamed.GpsStatusListener;

class GpsStatusNotifier extends BaseRunnable {

    final LocationManagerImpl manager;
    final int status;

    GpsStatusNotifier(LocationManagerImpl manager, int gpsStatus) {
        this.manager = manager;
        status = gpsStatus;
    }

    @Override
    public void run() {
        synchronized (LocationManagerImpl.LOCK) {
            manager.gpsStatus = status;

            for (GpsStatusListener listener : manager.gpsListeners) {
                listener.onGpsStatusChanged(status);
            }
        }
    }
}
