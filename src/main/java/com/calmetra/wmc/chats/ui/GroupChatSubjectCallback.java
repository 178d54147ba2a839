/*
 * Handles a group chat update result only by logging the returned group info with the owning
 * fragment's log tag. No state is changed.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;

import unnamed.UiLog;

class GroupChatSubjectCallback implements GroupChatAPI.GroupChatUpdatedCallback {
    private final NewGroupChatFragment owner;

    GroupChatSubjectCallback(NewGroupChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGroupChatUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug(owner.logTag, "saveGroupChatInfo | onGroupChatUpdated | setSubject. | groupChatInfo=" + groupChatInfo);
    }
}
