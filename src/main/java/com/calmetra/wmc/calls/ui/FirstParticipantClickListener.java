/*
 * Passes the clicked view, plus the label and kind of entry 0 in the fragment's mRejectMessages,
 * to rejectCallWithMessage. The list must not be empty, or get(0) throws
 * IndexOutOfBoundsException.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

/**
 * Rejects the call with the first reject message
 */
class FirstParticipantClickListener implements View.OnClickListener {
    final IngoingCallActionsFragment fragment;

    FirstParticipantClickListener(IngoingCallActionsFragment ingoingCallActionsFragment) {
        this.fragment = ingoingCallActionsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.rejectCallWithMessage(view, this.fragment.mRejectMessages.get(0).getLabel(), this.fragment.mRejectMessages.get(0).getKind());
    }
}
