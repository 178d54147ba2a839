/*
 * Runnable that SubmenuFragment.onContactsChanged hands to runWhenReady. When the fragment is
 * ready, it rebuilds that submenu's settings list.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebuilds the submenu settings once the fragment is ready.
 */
class ContactRefreshCallback extends FragmentSafeRunnable {

    private final SubmenuFragment owner;

    ContactRefreshCallback(SubmenuFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.rebuildSettings();
    }
}
