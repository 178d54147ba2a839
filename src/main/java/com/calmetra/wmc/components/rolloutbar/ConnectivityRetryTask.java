/*
 * Retry task that, unless the connectivity rollout state is 7 or 8, clears the first-run flag and
 * notifies the state's listeners again.
 */
package com.calmetra.wmc.components.rolloutbar;

/**
 * Execute a connectivity retry
 */
class ConnectivityRetryTask implements Runnable {

    final RolloutBarConnectivityState connectivity;

    ConnectivityRetryTask(RolloutBarConnectivityState status) {
        this.connectivity = status;
    }

    @Override
    public void run() {
        if (connectivity.rolloutState != 8 &&
                connectivity.rolloutState != 7) {
            connectivity.firstRun = false;
            connectivity.notifyListeners();
        }
    }
}
