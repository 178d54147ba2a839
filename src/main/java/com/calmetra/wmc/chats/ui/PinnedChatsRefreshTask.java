/*
 * Fragment task posted by SetPinChatStatusCallback once a pin change succeeds; it refreshes the
 * owning chat fragment's pin menu item.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the pin menu item
 */
class PinnedChatsRefreshTask extends FragmentSafeRunnable
{

    final SetPinChatStatusCallback owner;

    PinnedChatsRefreshTask(SetPinChatStatusCallback owner,
                           BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // The owner callback keeps the SingleChatFragment in its own owner field.
        owner.owner.updatePinMenuItem();
    }
}
