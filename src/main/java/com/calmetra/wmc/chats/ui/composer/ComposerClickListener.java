/*
 * Click handler that saves the composer draft and hides the soft keyboard before opening the
 * picker.
 */
package com.calmetra.wmc.chats.ui.composer;

import android.view.View;

import unnamed.SoftKeyboardUtils;

class ComposerClickListener implements View.OnClickListener {

    final SingleChatComposerFragment composer;

    ComposerClickListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void onClick(View v) {
        // The draft is saved first because openPicker in the base composer finishes the activity.
        composer.saveComposerDraft();
        SoftKeyboardUtils.hideKeyboard(composer.getActivity());
        composer.openPicker();
    }
}
