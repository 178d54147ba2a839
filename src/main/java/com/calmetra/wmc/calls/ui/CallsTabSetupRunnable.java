/*
 * Runnable that sets up the calls tab's view when it runs; it holds only a reference to the tab.
 */
package com.calmetra.wmc.calls.ui;

/**
 * Setup Runnable
 */
class CallsTabSetupRunnable implements Runnable {
    final CallsTab callsTab;

    /**
     * Constructor
     *
     * @param callsTab parent
     */
    CallsTabSetupRunnable(CallsTab callsTab) {
        this.callsTab = callsTab;
    }

    @Override
    public void run() {
        this.callsTab.setTabView();
    }
}
