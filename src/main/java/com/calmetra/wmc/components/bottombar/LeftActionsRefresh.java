/*
 * Posted by LeftBatchCallback to rebuild the left container from the left map after a batch.
 */
package com.calmetra.wmc.components.bottombar;

class LeftActionsRefresh implements Runnable {

    final LeftBatchCallback callback;

    LeftActionsRefresh(LeftBatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.bar.refreshLeftActions();
    }

}
