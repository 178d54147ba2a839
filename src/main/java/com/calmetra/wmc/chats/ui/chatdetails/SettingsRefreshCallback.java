/*
 * Runnable that SubmenuFragment.onConfigurationChanged hands to runWhenReady. When the fragment is
 * ready, it rebuilds the submenu's settings list.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Handles a ui refresh caused by a config update.
 */
class SettingsRefreshCallback extends FragmentSafeRunnable {

    private final SubmenuFragment owner;

    SettingsRefreshCallback(SubmenuFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.rebuildSettings();
    }
}
