/*
 * Runnable that hides the fragment's rollout bar only when the bar currently shows one of a fixed
 * set of ids; when no bar is found it logs a debug message and returns.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.annotation.SuppressLint;

import unnamed.UiLog;

final class HideConnectivityRolloutsTask implements Runnable {

    final androidx.fragment.app.Fragment activity;

    HideConnectivityRolloutsTask(androidx.fragment.app.Fragment activity) {
        this.activity = activity;
    }

    @SuppressLint ("SwitchIntDef")
    @Override
    public void run() {
        final RolloutBar bar = RolloutBarUtils.getRolloutBar(activity);
        if (bar == null) {
            UiLog.debug("RolloutBarUtils", "hideConnectivityRollouts | invalid rollout");
            return;
        }

        // Hide only connectivity related rollouts
        switch (bar.getCurrentBarId()) {
            // Ids -1, 1 to 8 and 10 hide the bar; any other id, such as 9, leaves it showing.
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                bar.hide();
                break;

            default:
                break;
        }
    }
}
