/*
 * Runs when the post call message input reaches its length limit. It logs an info line under the
 * fragment's tag and shows a short snackbar with the max-length message on the fragment's root
 * view.
 */
package com.calmetra.wmc.calls.postcall;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitReachedCallback;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.UiLog;

/**
 * Warns the user when the message input exceeds its maximum length.
 */
class MaxLengthListener implements LimitReachedCallback {

    final PostCallFragment activity;

    MaxLengthListener(PostCallFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLimitReached() {
        UiLog.info(activity.logTag, "setUiComponents | onLengthExceeded | Input field exceeded its maximum length");
        SnackbarUtils.showShortRes(activity.getView(), R.string.chat_max_msg_length_reached);
    }
}
