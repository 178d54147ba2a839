/*
 * Wraps a contact refresh for the single chat fragment in a task object that can be posted.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the contact data shown by the fragment.
 */
class ContactRefreshRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;

    ContactRefreshRunnable(SingleChatFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // Passes false, the same flag the contact URI update task uses when it refreshes.
        fragment.refreshContact(false);
    }
}
