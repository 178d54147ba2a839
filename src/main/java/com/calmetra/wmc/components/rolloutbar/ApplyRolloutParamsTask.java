/*
 * Runnable that looks up the fragment's rollout bar and, when one exists, shows it with the stored
 * parameters and then attaches the stored click listener.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

final class ApplyRolloutParamsTask implements Runnable {

    final View.OnClickListener clickListener;
    final RolloutBarParams params;
    final androidx.fragment.app.Fragment activity;

    ApplyRolloutParamsTask(androidx.fragment.app.Fragment activity, RolloutBarParams params, View.OnClickListener listener) {
        this.activity = activity;
        this.params = params;
        this.clickListener = listener;
    }

    @Override
    public void run() {
        final RolloutBar bar = RolloutBarUtils.getRolloutBar(activity);
        // No bar found means there is nothing to update, so the task simply returns.
        if (bar == null) {
            return;
        }

        bar.show(params);
        bar.setOnClickListener(clickListener);
    }
}
