/*
 * UI callback that calls the composer's startShareWithStoragePermission with the fixed pair 7 and
 * 47; the fragment passed in is not used.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerRequestAction7 implements UiCallback {

    final SingleChatComposerFragment composer;

    ComposerRequestAction7(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startShareWithStoragePermission(7, 47);
    }
}
