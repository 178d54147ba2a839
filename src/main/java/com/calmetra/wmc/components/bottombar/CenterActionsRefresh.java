/*
 * Posted by CenterBatchCallback to rebuild the center container from the center map after a batch
 * changes it.
 */
package com.calmetra.wmc.components.bottombar;

class CenterActionsRefresh implements Runnable {

    final CenterBatchCallback callback;

    CenterActionsRefresh(CenterBatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.bar.refreshCenterActions();
    }

}
