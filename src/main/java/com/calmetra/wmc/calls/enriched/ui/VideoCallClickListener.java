/*
 * Starts a video call using the video call type of the current account.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.dortatra.wcl.CallDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.CallUtils;

/**
 * Listener for click on the action buttons to place a video call.
 */
class VideoCallClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    VideoCallClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A view that is not clickable is ignored, and the buttons are disabled before the start
        // so repeat taps stop here.
        if (!v.isClickable()) {
            return;
        }
        fragment.setCallButtonsClickable(false);
        CallDefinitions.CallType type = CallUtils.CallActions.getVideoCallType(AccountManager.getInstance().getCurrentAccount());
        // The type is stored on the fragment so later steps, such as the photo upload finish,
        // reuse it.
        fragment.callTypeWrapper = new EnrichedCallFragment.CallTypeWrapper(type);
        fragment.startCall(fragment.callTypeWrapper);
    }
}
