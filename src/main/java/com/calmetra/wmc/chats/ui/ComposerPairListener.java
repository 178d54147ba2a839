/*
 * Adapts the pair callback to the input form, passing the number and the result unchanged to
 * onPairReceived.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.PairCallback;

/**
 * Forwards pair callbacks to {@link ChatInputFormFragment#handlePair}.
 */
class ComposerPairListener implements PairCallback {

    final ChatInputFormFragment fragment;

    ComposerPairListener(ChatInputFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPair(String mdn, String result) {
        fragment.onPairReceived(mdn, result);
    }
}
