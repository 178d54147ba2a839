/*
 * Ends the ongoing call in response to a headset button. It marks the control fragment as not
 * ready and then simulates a tap on its terminate button, so the button's own click handling does
 * the ending.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

/**
 * End-call runnable from headset button
 */
class EndCallOnHeadsetTask extends FragmentSafeRunnable {

    final OngoingCallControlFragment fragment;

    EndCallOnHeadsetTask(OngoingCallControlFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // isReady is cleared before the lookup, so it is cleared even when the terminate button is
        // not found.
        fragment.isReady = false;
        View terminateCallButton = fragment.getView().findViewById(R.id.iv_call_terminate);
        if (terminateCallButton != null) {
            UiLog.debug(fragment.logTag, "onHeadsetMediaButtonPressed | doRun | " +
                    "request end call from headset button");
            // performClick runs the button's click listener as if the user had tapped it.
            terminateCallButton.performClick();
        }
    }
}
