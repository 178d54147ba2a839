/*
 * Wraps one refresh of the single chat's call menu item in a task object that can be posted; the
 * fragment it updates is kept apart from the target passed to the superclass.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the call menu item on the UI thread.
 */
class CallMenuRefreshRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;

    CallMenuRefreshRunnable(SingleChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateCallMenuItem();
    }
}
