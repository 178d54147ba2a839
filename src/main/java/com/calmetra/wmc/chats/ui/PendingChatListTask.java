/*
 * Runs on the fragment held by the ChatListLoadedListener. It refreshes that fragment's toolbar
 * menu, then replays any stored pending action with its arguments through onExtraData.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingChatListTask extends FragmentSafeRunnable {

    final ChatListLoadedListener owner;

    PendingChatListTask(ChatListLoadedListener owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.fragment.updateToolbarMenu();
        if (owner.fragment.pendingAction != null) {
            owner.fragment.onExtraData(owner.fragment.pendingAction, owner.fragment.pendingActionArgs);
            // Both fields are cleared after the replay, so the action is delivered once.
            owner.fragment.pendingAction = null;
            owner.fragment.pendingActionArgs = null;
        }
    }
}
