/*
 * UI callback that asks the composer's fileTransferController to refresh, ignoring the fragment
 * passed in.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerRefreshAction implements UiCallback {

    final SingleChatComposerFragment composer;

    ComposerRefreshAction(SingleChatComposerFragment composer) {
        this.composer = composer;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        composer.fileTransferController.refresh();
    }
}
