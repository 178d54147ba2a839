/*
 * Forwards a UI event to the single-chat composer, which starts a share behind the storage
 * permission using the fixed arguments 12 and 25.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class SketchGalleryListener implements UiCallback {

    final SingleChatComposerFragment composer;

    SketchGalleryListener(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.startShareWithStoragePermission(12, 25);
    }
}
