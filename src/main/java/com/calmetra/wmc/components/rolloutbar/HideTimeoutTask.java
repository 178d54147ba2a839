/*
 * Delayed task that hides the bar when its timer fires, but only if the bar it was scheduled for
 * is still the current one.
 */
package com.calmetra.wmc.components.rolloutbar;

import unnamed.UiLog;

class HideTimeoutTask implements Runnable {
    final RolloutBar bar;

    final RolloutBarParams info;

    HideTimeoutTask(RolloutBar bar, RolloutBarParams info) {
        this.bar = bar;
        this.info = info;
    }

    @Override
    public void run() {
        // Cleared first, so cancelHide no longer targets this spent task.
        bar.hideTask = null;
        if (info.getBarId() == bar.currentInfo.getBarId()) {
            bar.hide();
        } else {
            UiLog.debug("RolloutBar", "scheduleHide | different id");
        }
    }
}
