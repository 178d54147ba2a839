/*
 * Fragment-bound task that starts the group chat described by the held GroupChatInfo from the
 * new-group fragment, then finishes the hosting activity.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

/**
 * Runnable task executed in the UI thread
 */
class GroupInfoOpenTask extends FragmentSafeRunnable {

    final NewGroupChatFragment fragment;
    final GroupChatInfo info;

    GroupInfoOpenTask(NewGroupChatFragment fragment, BaseFragment baseFragment,
                      GroupChatInfo info) {
        super(baseFragment);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        // open chat
        fragment.startActivity(IntentCreator.ChatIntents.groupChatFromInfo(
                fragment.getActivity(),
                info));
        // Finishing after starting the chat takes the new-group screen off the back stack, so
        // going back from the chat does not return to it.
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
