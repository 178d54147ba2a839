/*
 * Runnable that hides the fragment's rollout bar only if it currently shows the given id, removing
 * that id from the bar's queue as well; a different id or a missing bar leaves everything
 * untouched.
 */
package com.calmetra.wmc.components.rolloutbar;

final class HideRolloutBarIfCurrentTask implements Runnable {

    final androidx.fragment.app.Fragment activity;
    final int barId;

    HideRolloutBarIfCurrentTask(androidx.fragment.app.Fragment activity, int barId) {
        this.activity = activity;
        this.barId = barId;
    }

    @Override
    public void run() {
        final RolloutBar bar = RolloutBarUtils.getRolloutBar(activity);
        if (bar == null) {
            return;
        }

        int currentBarId = bar.getCurrentBarId();
        if (barId == currentBarId) {
            bar.removeFromQueue(barId);
            bar.hide();
        }
    }
}
