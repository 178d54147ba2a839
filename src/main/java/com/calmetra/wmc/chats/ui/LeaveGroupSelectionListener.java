/*
 * Handles the leave-group dialog's selection: ignores the fragment passed in and asks the owner's
 * chat presenter to leave the owner's current group chat URI.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;
import unnamed.UiLog;

class LeaveGroupSelectionListener implements UiCallback
{
    final GroupChatDetailsFragment owner;

    LeaveGroupSelectionListener(GroupChatDetailsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment)
    {
        // String.valueOf logs "null" when no URI is set.
        UiLog.debug(owner.logTag, "showLeaveGroupDialog | onSelection | leaving group chat=" + String.valueOf(owner.groupChatUri));
        owner.chatPresenter.leaveGroup(owner.groupChatUri);
    }
}
