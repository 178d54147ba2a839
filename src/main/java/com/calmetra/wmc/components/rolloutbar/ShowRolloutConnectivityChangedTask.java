/*
 * Runnable that applies a rollout state with a mode and views to a fragment through
 * applyRolloutBarState, passing false for both boolean arguments, and asks RolloutBarUtils to
 * retry when that call reports failure.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.BaseRunnable;
import unnamed.UiLog;

final class ShowRolloutConnectivityChangedTask extends BaseRunnable {

    final int barId;
    final int mode;
    final BaseFragment activity;
    final View[] views;

    ShowRolloutConnectivityChangedTask(int id, int rolloutState, int mode, BaseFragment activity, View[] views) {
        // The id goes to BaseRunnable; the separate rolloutState argument is the value that gets
        // applied.
        super(id);

        barId = rolloutState;
        this.mode = mode;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void run() {
        boolean success = RolloutBarUtils.applyRolloutBarState(barId, mode, false, false, activity, views);

        UiLog.debug("RolloutBarUtils", "showRolloutConnectivityChanged | success=" + success);

        if (!success) {
            RolloutBarUtils.retryRolloutBarState(activity);
        }
    }
}
