/*
 * Asks the owning group chat details fragment's participants adapter to refresh. It runs as a
 * FragmentSafeRunnable, which is built from the fragment passed in.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DelegatingTask extends FragmentSafeRunnable {

    final GroupChatDetailsFragment owner;

    DelegatingTask(GroupChatDetailsFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.participantsAdapter.safeNotifyDataSetChanged();
    }
}
