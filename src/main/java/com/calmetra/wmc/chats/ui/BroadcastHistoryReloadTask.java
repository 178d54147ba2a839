/*
 * Runs ChatBaseFragment.reloadHistory as a FragmentSafeRunnable, whose runOnFragment hook is
 * overridden to make that single call.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refresh task run in the UI thread for ChatBaseFragment
 */
class BroadcastHistoryReloadTask extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;

    /**
     * baseFragment goes to the superclass, while fragment is the one whose history gets reloaded;
     * the two may differ.
     */
    BroadcastHistoryReloadTask(ChatBaseFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.reloadHistory();
    }
}
