/*
 * Posted by GroupChatInfoCallback once group info is ready. When run, it starts the group chat
 * activity built from that info and the position and name the callback captured.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.IntentCreator;

class OpenGroupChatAction extends FragmentSafeRunnable {

    final GroupChatInfoCallback owner;
    final GroupChatInfo info;

    OpenGroupChatAction(final GroupChatInfoCallback callback, final BaseFragment baseFragment,
            final GroupChatInfo groupInfo) {
        super(baseFragment);
        owner = callback;
        info = groupInfo;
    }

    @Override
    public void runOnFragment() {
        // The list fragment is both the launcher and the activity source for the intent.
        owner.fragment.startActivity(IntentCreator.ChatIntents
                .groupChatFromInfo(owner.fragment.getActivity(), info, owner.position, owner.name,
                        null));
    }

}
