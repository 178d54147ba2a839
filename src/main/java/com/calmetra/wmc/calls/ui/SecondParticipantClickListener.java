/*
 * Passes the clicked view, plus the label and kind of entry 1 in the fragment's mRejectMessages,
 * to rejectCallWithMessage. The list therefore needs at least two entries.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

class SecondParticipantClickListener implements View.OnClickListener {
    final IngoingCallActionsFragment fragment;

    SecondParticipantClickListener(IngoingCallActionsFragment ingoingCallActionsFragment) {
        this.fragment = ingoingCallActionsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.rejectCallWithMessage(view, this.fragment.mRejectMessages.get(1).getLabel(), this.fragment.mRejectMessages.get(1).getKind());
    }
}
