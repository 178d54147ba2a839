/*
 * Rebuilds the right container from the right map; it is posted after right batches and size
 * changes.
 */
package com.calmetra.wmc.components.bottombar;

class RightActionsRefresh implements Runnable {

    final BottomBar bar;

    RightActionsRefresh(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.refreshRightActions();
    }

}
