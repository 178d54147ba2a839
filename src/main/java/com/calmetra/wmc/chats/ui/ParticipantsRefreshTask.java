/*
 * Runnable, posted through FragmentSafeRunnable with a fragment, that asks its owner's chat
 * fragment to update the pin menu item.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ParticipantsRefreshTask extends FragmentSafeRunnable {
    final GroupPinChatStatusCallback owner;

    ParticipantsRefreshTask(GroupPinChatStatusCallback owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.chatFragment.updatePinMenuItem();
    }
}
