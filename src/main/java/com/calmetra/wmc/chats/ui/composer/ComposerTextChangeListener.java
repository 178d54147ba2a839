/*
 * Callback used with the chip input watcher. On its error path it reads the chip input text, trims
 * it and filters the contact picker by that text.
 */
package com.calmetra.wmc.chats.ui.composer;

import unnamed.StringCallback;

class ComposerTextChangeListener implements StringCallback {

    final ComposerFragment fragment;

    ComposerTextChangeListener(ComposerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void onError(String error) {
        // Trimming keeps leading or trailing spaces out of the picker query.
        String number = fragment.recipientChips.getInputText().toString().trim();
        fragment.filterRecipients(number);
    }
}
