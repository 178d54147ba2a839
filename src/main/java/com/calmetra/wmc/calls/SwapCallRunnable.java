package com.calmetra.wmc.calls;

import unnamed.BaseRunnable;

/**
 * Runs the unhold step of a swap: it unholds the parent's stored URI and passes on the parent's
 * stored callback.
 */
class SwapCallRunnable extends BaseRunnable {

    final SwapHoldCallback parent;

    SwapCallRunnable(SwapHoldCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.manager.unholdCall(parent.uri, parent.callback);
    }
}
