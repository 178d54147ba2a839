/*
 * Handles the composer's length limit by logging an info line and showing a short snackbar with
 * the max-length message on the input form's view.
 */
package com.calmetra.wmc.chats.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LimitReachedCallback;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.UiLog;

/**
 * Shows a snackbar warning when the composer reaches its maximum length.
 */
class InputLimitCallback implements LimitReachedCallback {

    final ChatInputFormFragment fragment;

    InputLimitCallback(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLimitReached() {
        UiLog.info(fragment.logTag, "setInputField | Input field exceeded its maximum length");
        SnackbarUtils.showShortRes(fragment.getView(), R.string.chat_max_msg_length_reached);
    }
}
