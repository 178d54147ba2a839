/*
 * UI callback that submits the group chat of the held new-group fragment on each UI event,
 * ignoring the fragment passed with the event.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ChatFragmentResumeListener implements UiCallback {
    final NewGroupChatFragment fragment;

    ChatFragmentResumeListener(NewGroupChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        fragment.submitGroupChat();
    }
}
