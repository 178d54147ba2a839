/*
 * Task that logs a debug line and then asks the given connectivity state object to re-check the
 * rollout state.
 */
package com.calmetra.wmc.components.rolloutbar;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class ConnectedLaunchTask extends BaseRunnable {

    final RolloutBarConnectivityState connectivity;

    ConnectedLaunchTask(RolloutBarConnectivityState connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public void run() {
        UiLog.debug("RolloutBarConnectivityState", "getRolloutConnectivityState | launching CONNECTED");
        connectivity.checkRolloutState();
    }
}
