package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Updates the call icon and the call actions bar on the UI thread.
 */
class CallIconRefreshRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;

    CallIconRefreshRunnable(SingleChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // The icon is updated before the call actions bar; the menu item is left to other
        // runnables.
        fragment.updateCallIcon();
        fragment.updateCallActionsBar();
    }
}
