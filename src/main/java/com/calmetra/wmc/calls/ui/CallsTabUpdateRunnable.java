/*
 * Runnable that refreshes the calls tab's counter when it runs; it holds only a reference to the
 * tab.
 */
package com.calmetra.wmc.calls.ui;

/**
 * Update Runnable
 */
class CallsTabUpdateRunnable implements Runnable {
    final CallsTab callsTab;

    /**
     * Constructor
     *
     * @param callsTab parent
     */
    CallsTabUpdateRunnable(CallsTab callsTab) {
        this.callsTab = callsTab;
    }

    @Override
    public void run() {
        this.callsTab.updateCounter();
    }
}
