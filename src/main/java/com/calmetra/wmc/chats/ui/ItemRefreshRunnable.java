/*
 * Wraps a change notification for one message adapter position in a task that can be posted. The
 * position is fixed at construction, so it can point to another item if items move before the task
 * runs.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes a single adapter item by position.
 */
class ItemRefreshRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final int position;

    ItemRefreshRunnable(ChatBaseFragment fragment, BaseFragment target, int position) {
        super(target);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        fragment.messageAdapter.notifyItemChanged(position);
    }
}
