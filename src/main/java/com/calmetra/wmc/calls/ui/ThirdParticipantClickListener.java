/*
 * Passes the clicked view, plus the label and kind of entry 2 in the fragment's mRejectMessages,
 * to rejectCallWithMessage. The list therefore needs at least three entries.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

class ThirdParticipantClickListener implements View.OnClickListener {
    final IngoingCallActionsFragment fragment;

    ThirdParticipantClickListener(IngoingCallActionsFragment ingoingCallActionsFragment) {
        this.fragment = ingoingCallActionsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.rejectCallWithMessage(view, this.fragment.mRejectMessages.get(2).getLabel(), this.fragment.mRejectMessages.get(2).getKind());
    }
}
