/*
 * Closes the reject panel and hides the slider title before passing the clicked view to the
 * fragment's finishRejectAction, in that order.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

class CallControlsClickListener implements View.OnClickListener {
    final IngoingCallActionsFragment owner;

    CallControlsClickListener(IngoingCallActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.collapseRejectPanel();
        owner.hideSliderTitle();
        owner.finishRejectAction(view);
    }
}
