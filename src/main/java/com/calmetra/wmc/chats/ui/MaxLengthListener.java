/*
 * Fires when the group subject input reaches its maximum length. It logs the event and shows a
 * short snackbar with the max-length message on the fragment's view.
 */
package com.calmetra.wmc.chats.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitReachedCallback;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.UiLog;

class MaxLengthListener implements LimitReachedCallback {
    final NewGroupChatFragment owner;

    MaxLengthListener(NewGroupChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLimitReached() {
        UiLog.info(this.owner.logTag, "setUIComponents | onLengthExceeded | Input field exceeded its maximum length");
        SnackbarUtils.showShortRes(this.owner.getView(), R.string.group_chat_max_subject_length_reached);
    }
}
