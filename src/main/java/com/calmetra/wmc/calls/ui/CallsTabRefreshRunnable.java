package com.calmetra.wmc.calls.ui;

/**
 * Refresh Runnable
 */
class CallsTabRefreshRunnable implements Runnable {
    final CallsTab callsTab;

    /**
     * Constructor
     *
     * @param callsTab parent
     */
    CallsTabRefreshRunnable(CallsTab callsTab) {
        this.callsTab = callsTab;
    }

    @Override
    public void run() {
        // Posted work that refreshes the calls tab icon (it follows the SIM states).
        this.callsTab.onTabReselected();
    }
}
