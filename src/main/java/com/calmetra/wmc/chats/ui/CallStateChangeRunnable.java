/*
 * Reacts to a call state change in a single chat. For the connecting, ringing and calling states
 * it first clears the selection. For every state it then refreshes the call menu and the chat
 * content, and hands the session and selected tech to the file transfer controller.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.CallInfo;

class CallStateChangeRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;
    final CallInfo callInfo;

    CallStateChangeRunnable(SingleChatFragment fragment, BaseFragment target, CallInfo callInfo) {
        super(target);
        this.fragment = fragment;
        this.callInfo = callInfo;
    }

    @Override
    public void runOnFragment() {
        // Any other state falls through the switch with no action, so only these three states
        // clear the selection.
        switch (callInfo.getState()) {
            case STATE_CONNECTING:
            case STATE_RINGING:
            case STATE_CALLING:
                fragment.clearSelection();
                break;
        }

        fragment.updateCallMenuItem();
        fragment.updateChatContent();
        fragment.fileTransferController.sendToSelectedContact(fragment.getChatSession(), fragment.techSwitchController.getTech());
    }
}
