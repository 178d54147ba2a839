/*
 * Runnable that reapplies a stored rollout state, mode and views to a fragment through
 * RolloutBarUtils.applyRolloutBarState, passing the first-run check flag as given and true as the
 * fourth argument, then logs the outcome.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.BaseRunnable;
import unnamed.UiLog;

final class ResumeRolloutBarStateTask extends BaseRunnable {

    final int barId;
    final int mode;
    final boolean checkFirstRun;
    final BaseFragment activity;
    final View[] views;

    ResumeRolloutBarStateTask(int id, int rolloutState, int mode, boolean checkFirst, BaseFragment activity, View[] views) {
        super(id);

        // The rollout state is kept under the name barId and becomes applyRolloutBarState's first
        // argument.
        barId = rolloutState;
        this.mode = mode;
        checkFirstRun = checkFirst;
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void run() {
        boolean success = RolloutBarUtils.applyRolloutBarState(barId, mode, checkFirstRun, true, activity, views);

        UiLog.debug("RolloutBarUtils", "resumeRolloutBarState | success=" + success);

        // On failure the fragment is handed to retryRolloutBarState.
        if (!success) {
            RolloutBarUtils.retryRolloutBarState(activity);
        }
    }
}
