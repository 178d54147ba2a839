/*
 * Forwards a UI event to the single-chat composer, which starts a share behind the storage
 * permission using the fixed arguments 7 and 47.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class AudioPickListener implements UiCallback {

    final SingleChatComposerFragment composer;

    AudioPickListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startShareWithStoragePermission(7, 47);
    }
}
