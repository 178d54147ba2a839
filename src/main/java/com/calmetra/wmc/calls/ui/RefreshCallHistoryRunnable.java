/*
 * Runnable that reloads the call entries of the details fragment each time it runs.
 */
package com.calmetra.wmc.calls.ui;

import unnamed.BaseRunnable;

class RefreshCallHistoryRunnable extends BaseRunnable {

    final CallDetailsFragment fragment;

    RefreshCallHistoryRunnable(CallDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadCallEntries();
    }
}
