/*
 * Holds the participants, mode and conference ID for a group call and starts that call when the UI
 * event fires. It makes no permission check.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.List;

import unnamed.UiCallback;

/**
 * Starts a conference call with the given participants.
 */
class GroupCallClickListener implements UiCallback {

    final GroupChatFragment fragment;
    final List participants;
    final int mode;
    final String conferenceId;

    GroupCallClickListener(GroupChatFragment fragment, List participants, int mode,
            String conferenceId) {
        this.fragment = fragment;
        this.participants = participants;
        this.mode = mode;
        this.conferenceId = conferenceId;
    }

    @Override
    public void handleUiEvent(BaseFragment target) {
        // The target argument is ignored; the call always goes to the group chat fragment captured
        // at construction.
        fragment.startConferenceCall(participants, mode, conferenceId);
    }
}
