/*
 * Starts a voice breakout call with a fixed call type instead of one taken from the account.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.dortatra.wcl.CallDefinitions;

/**
 * Listener for click on the action buttons to place a voice breakout call.
 */
class VoiceBreakoutClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    VoiceBreakoutClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The buttons are made unclickable before the start, so a second tap returns at this
        // check.
        if (!v.isClickable()) {
            return;
        }
        fragment.setCallButtonsClickable(false);
        fragment.callTypeWrapper = new EnrichedCallFragment.CallTypeWrapper(CallDefinitions.CallType.CALLTYPE_VOICE_BREAKOUT);
        fragment.startCall(fragment.callTypeWrapper);
    }
}
