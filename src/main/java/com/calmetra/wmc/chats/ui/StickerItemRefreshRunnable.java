/*
 * Notifies the message adapter that the item at a fixed position changed, doing the same work as
 * the generic item refresh task.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes a single adapter item at the given position.
 */
class StickerItemRefreshRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final int position;

    StickerItemRefreshRunnable(ChatBaseFragment fragment, BaseFragment target, int position) {
        super(target);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        // The adapter must be set when this runs, since it is read without a null check.
        fragment.messageAdapter.notifyItemChanged(position);
    }
}
