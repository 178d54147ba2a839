package com.calmetra.wmc.chats.ui.participants;

import android.widget.ListView;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * ParticipantList refresh handler executed on from fragment
 */
class ParticipantsRefreshTask extends FragmentSafeRunnable {

    //Fragment instance
    final ChatParticipantsFragment participantsFragment;

    //loaded group chat info
    final GroupChatInfo groupChatInfo;

    /**
     * The first argument is the fragment whose adapter and view are updated. The second is the one
     * handed to FragmentSafeRunnable.
     */
    ParticipantsRefreshTask(ChatParticipantsFragment fragment, BaseFragment participantsFragment, GroupChatInfo groupChatInfo) {
        super(participantsFragment);
        this.participantsFragment = fragment;
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void runOnFragment() {
        // The task runs later from the handler, and by then the view may be destroyed. Without a
        // view there is no list to update, so nothing is touched.
        if (participantsFragment.getView() == null) {
            return;
        }

        // Update the adapter based on @groupChatInfo
        participantsFragment.participantsAdapter.setParticipants(groupChatInfo);
        // And update the toolbar to show the new participant count
        participantsFragment.updateToolbar();

        // Get the list view and setup the adapter
        ListView contactsList = (ListView) participantsFragment.getView().findViewById(R.id.lv_chat_participants);
        // Set again on every refresh because each load creates a new adapter instance.
        contactsList.setAdapter(participantsFragment.participantsAdapter);
        contactsList.setOnItemClickListener(participantsFragment);
    }
}
