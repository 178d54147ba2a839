package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Listener for click on the action buttons to place a CS (GSM) call.
 */
class GsmCallClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    GsmCallClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!v.isClickable()) {
            return;
        }
        fragment.setCallButtonsClickable(false);
        fragment.callTypeWrapper = EnrichedCallFragment.CallTypeWrapper.CS_CALL;
        fragment.startCall(fragment.callTypeWrapper);
    }
}
