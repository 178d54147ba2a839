/*
 * Refreshes the single chat's content, then hands its current chat session and selected tech to
 * the file transfer controller. This is the call state task's tail, without its selection or menu
 * steps.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatSessionRefreshRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;

    ChatSessionRefreshRunnable(SingleChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateChatContent();
        fragment.fileTransferController.sendToSelectedContact(fragment.getChatSession(), fragment.techSwitchController.getTech());
    }
}
