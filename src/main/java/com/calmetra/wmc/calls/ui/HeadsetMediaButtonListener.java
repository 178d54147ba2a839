/*
 * When run, answers or rejects the incoming call held by the ingoing call control fragment, in
 * response to a headset media button. It first clears the fragment's permissionRequested flag. It
 * rejects if the controller reports no pending incoming call. Otherwise it answers with video when
 * the current call is video, and with audio in every other case.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class HeadsetMediaButtonListener extends FragmentSafeRunnable {

    final IngoingCallControlFragment fragment;

    HeadsetMediaButtonListener(IngoingCallControlFragment callactionsfragment, BaseFragment basefragment) {
        super(basefragment);
        fragment = callactionsfragment;
    }

    @Override
    public void runOnFragment() {
        fragment.permissionRequested = false;

        if (!fragment.callsController.isPendingIncoming()) {
            UiLog.debug(fragment.logTag, "onHeadsetMediaButtonPressed | Rejecting");
            fragment.rejectCall();
        } else if (fragment.callsController.isCurrentVideo()) {
            UiLog.debug(fragment.logTag, "onHeadsetMediaButtonPressed | Accepting video");
            fragment.answerVideoCall();
        } else {
            UiLog.debug(fragment.logTag, "onHeadsetMediaButtonPressed | Accepting audio");
            fragment.answerAudioCall();
        }
    }
}
