/*
 * Sets the fragment's mute status view to the text from getMuteStatusText, as a
 * FragmentSafeRunnable bound to the owner fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatTitleUpdater extends FragmentSafeRunnable {
    final GroupChatDetailsFragment chatFragment;

    ChatTitleUpdater(GroupChatDetailsFragment chatFragment, BaseFragment owner) {
        super(owner);
        this.chatFragment = chatFragment;
    }

    @Override
    public void runOnFragment() {
        chatFragment.muteStatusView.setText(chatFragment.getMuteStatusText());
    }
}
