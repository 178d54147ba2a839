/*
 * Finishes the post call dialog activity when the UI event arrives and ignores the fragment
 * argument; PostCallDialogActivity passes this listener to showPostCallDialog.
 */
package com.calmetra.wmc.calls.postcall;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class DialogCloseListener implements UiCallback {

    final PostCallDialogActivity activity;

    DialogCloseListener(PostCallDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        activity.finish();
    }
}
