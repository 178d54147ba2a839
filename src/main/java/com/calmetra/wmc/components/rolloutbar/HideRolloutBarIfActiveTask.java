/*
 * Runnable that, when the fragment's current rollout bar is persistent, drops id 3 from the bar's
 * queue and hides it; otherwise, or with no bar, it does nothing.
 */
package com.calmetra.wmc.components.rolloutbar;

final class HideRolloutBarIfActiveTask implements Runnable {

    final androidx.fragment.app.Fragment activity;

    HideRolloutBarIfActiveTask(androidx.fragment.app.Fragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final RolloutBar bar = RolloutBarUtils.getRolloutBar(activity);
        if (bar == null) {
            return;
        }

        if (bar.isCurrentPersistent()) {
            bar.removeFromQueue(3);
            bar.hide();
        }
    }
}
