/*
 * Expands the message list's visible positions by one item each way, clamped to the adapter's
 * bounds, and asks the adapter to rebind that range.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the range of visible adapter items plus one extra item on each side.
 */
class PrefetchRangeRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;

    PrefetchRangeRunnable(ChatBaseFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        if (fragment.messageAdapter == null) {
            return;
        }
        int firstVisible = fragment.messageList.findFirstVisibleItemPosition();
        int lastVisible = fragment.messageList.findLastVisibleItemPosition();
        // Clamping keeps the range inside the adapter: visible positions 0 to 5 of 10 items become
        // 0 to 6, so seven items are refreshed.
        if (firstVisible > 0) {
            firstVisible--;
        }
        if (lastVisible < fragment.messageAdapter.getItemCount() - 1) {
            lastVisible++;
        }
        fragment.messageAdapter.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1);
    }
}
