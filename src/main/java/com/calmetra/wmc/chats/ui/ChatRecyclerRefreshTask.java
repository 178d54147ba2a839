package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that runs on UI thread to notify the recycler data set changed
 */
class ChatRecyclerRefreshTask extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;

    ChatRecyclerRefreshTask(ChatBaseFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // The adapter may not exist yet; in that case the refresh is skipped, not deferred.
        if (fragment.messageAdapter != null) {
            fragment.messageAdapter.safeNotifyDataSetChanged();
        }
    }
}
