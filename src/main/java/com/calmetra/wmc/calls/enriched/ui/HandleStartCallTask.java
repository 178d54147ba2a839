/*
 * Runs the checked call start for a blacklisted peer result, passing the listener's stored call
 * type and enabled flag to startCallChecked.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class HandleStartCallTask extends FragmentSafeRunnable {

    final StartCallResultListener listener;

    HandleStartCallTask(StartCallResultListener resultListener, BaseFragment baseFragment) {
        super(baseFragment);
        this.listener = resultListener;
    }

    @Override
    public void runOnFragment() {
        listener.fragment.startCallChecked(listener.callType, listener.enabled);
    }
}
