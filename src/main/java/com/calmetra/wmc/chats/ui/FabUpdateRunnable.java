/*
 * Wraps the chat list's FAB container update in a task object that can be posted; the target
 * fragment goes to the superclass.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Updates the FAB container on the UI thread.
 */
class FabUpdateRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;

    FabUpdateRunnable(ChatListFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateFabContainer();
    }
}
