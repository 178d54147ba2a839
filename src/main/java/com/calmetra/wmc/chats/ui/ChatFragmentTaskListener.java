/*
 * Each delivered UI event is delegated to the held chat fragment, and the BaseFragment argument
 * that comes with the event is not used.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * UI event callback that deletes the selected entries.
 */
class ChatFragmentTaskListener implements UiCallback {
    final ChatBaseFragment fragment;

    ChatFragmentTaskListener(ChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        fragment.deleteSelectedEntries();
    }
}
