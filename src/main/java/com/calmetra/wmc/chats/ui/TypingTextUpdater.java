/*
 * Re-registers presence for a group chat by unregistering and then registering again. It then
 * redraws the group header and marks history as not ready.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class TypingTextUpdater extends FragmentSafeRunnable {

    final GroupChatFragment fragment;

    TypingTextUpdater(GroupChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.unregisterPresence();
        fragment.registerPresence();
        fragment.updateGroupChatHeader();
        fragment.setHistoryReady(false);
    }
}
