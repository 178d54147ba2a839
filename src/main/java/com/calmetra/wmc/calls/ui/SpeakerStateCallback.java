/*
 * Task for IngoingCallControlFragment, run through FragmentSafeRunnable. It first applies the
 * speaker state to the owner's callsController. Then, only if the owner's view still exists, it
 * updates the iv_call_speaker button to match. The controller change therefore happens even when
 * the view is gone, and only the button update is skipped.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class SpeakerStateCallback extends FragmentSafeRunnable {
    final IngoingCallControlFragment owner;
    final boolean speakerOn;

    SpeakerStateCallback(IngoingCallControlFragment ownerFragment, BaseFragment baseFragment, boolean isSpeakerOn) {
        super(baseFragment);
        this.owner = ownerFragment;
        this.speakerOn = isSpeakerOn;
    }

    @Override
    public void runOnFragment() {
        this.owner.callsController.setSpeakerOn(this.speakerOn);
        if (this.owner.getView() == null) {
            UiLog.debug(this.owner.logTag, "setSpeakerStateButton | View already destroyed. Ignoring speaker state button view update.");
            return;
        }
        this.owner.setSpeakerButtonState((LoadingImageView) this.owner.getView().findViewById(R.id.iv_call_speaker), this.speakerOn);
    }
}
