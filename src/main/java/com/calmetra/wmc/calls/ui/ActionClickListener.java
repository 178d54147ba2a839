package com.calmetra.wmc.calls.ui;

import android.view.View;

/**
 * Click listener for action on reject panel. Tapping this will send a reject message.
 *
 */
class ActionClickListener implements View.OnClickListener {
    final IngoingCallActionsFragment owner;

    ActionClickListener(IngoingCallActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View btnView) {
        owner.rejectCallWithMessage(btnView, owner.mRejectMessages.get(3).getLabel(), owner.mRejectMessages.get(3).getKind());
    }
}
