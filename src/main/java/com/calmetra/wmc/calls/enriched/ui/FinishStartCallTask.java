/*
 * Ends the call attempt for a non-blacklisted peer result by calling finishCallAttempt with true,
 * the listener's enabled flag and true.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FinishStartCallTask extends FragmentSafeRunnable {

    final StartCallResultListener listener;

    FinishStartCallTask(StartCallResultListener resultListener, BaseFragment baseFragment) {
        super(baseFragment);
        this.listener = resultListener;
    }

    @Override
    public void runOnFragment() {
        listener.fragment.finishCallAttempt(true, listener.enabled, true);
    }
}
