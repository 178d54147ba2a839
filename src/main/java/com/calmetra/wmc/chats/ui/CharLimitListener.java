package com.calmetra.wmc.chats.ui;

import unnamed.PairCallback;

/**
 * Forwards the input's text changes to {@link ChatInputFormFragment#onTextChanged}.
 */
class CharLimitListener implements PairCallback {

    final ChatInputFormFragment fragment;

    CharLimitListener(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPair(String mdn, String result) {
        // Arguments are passed through unchanged, the text before the change first, then after it.
        fragment.onTextChanged(mdn, result);
    }
}
