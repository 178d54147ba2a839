/*
 * UI callback that empties the text of the composer's fileTransferController, whatever fragment
 * the callback passes in.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerClearTextAction implements UiCallback {

    final SingleChatComposerFragment composer;

    ComposerClearTextAction(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.fileTransferController.setText("");
    }
}
