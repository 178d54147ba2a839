/*
 * Timeout task for the first connection: if the connectivity state is not yet ready and its
 * rollout state is 4 or 7, it marks it ready and notifies listeners; otherwise it only logs.
 */
package com.calmetra.wmc.components.rolloutbar;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class FirstConnectionTimeoutTask extends BaseRunnable {

    final RolloutBarConnectivityState connectivity;

    FirstConnectionTimeoutTask(RolloutBarConnectivityState connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public void run() {
        UiLog.debug("RolloutBarConnectivityState",
                "initiateFirstConnectionTimeout | mHasConnected=" + connectivity.ready +
                        " | mRolloutConnectivityState=" + connectivity.rolloutState);
        // Once ready is set, a later run returns here, so it does not notify a second time.
        if (connectivity.ready) {
            return;
        }
        int state = connectivity.rolloutState;
        if (state == 4 || state == 7) {
            connectivity.ready = true;
            // Set as ready and move on to status check
            connectivity.notifyListeners();
        }
    }
}
