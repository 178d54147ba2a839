/*
 * Runs when a reconnection wait ends: it clears the connectivity state's timedOut flag and then
 * runs the given callback, if one was supplied.
 */
package com.calmetra.wmc.components.rolloutbar;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class ReconnectionTimeoutTask extends BaseRunnable {

    final RolloutBarConnectivityState connectivity;

    final Runnable callback;

    ReconnectionTimeoutTask(RolloutBarConnectivityState connectivity, Runnable callback) {
        this.connectivity = connectivity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The flag is cleared even when no callback was given.
        connectivity.timedOut = false;
        if (callback != null) {
            UiLog.info("RolloutBarConnectivityState", "setReconnectionTimeout | run | no more waiting, check connectivity");
            callback.run();
        }
    }
}
