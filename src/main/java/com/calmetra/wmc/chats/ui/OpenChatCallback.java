package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class OpenChatCallback implements UiCallback {
    final ChatListFragment fragment;
    final URI uri;

    OpenChatCallback(ChatListFragment fragment, URI contactUri) {
        this.fragment = fragment;
        this.uri = contactUri;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // The fragment passed in is ignored. The captured fragment's controller leaves the group
        // chat of the captured URI (the leave dialog's confirm).
        fragment.groupChatController.leaveGroup(uri);
    }
}
