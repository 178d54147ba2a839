/*
 * Sends every group chat update event to ChatManager.handleGroupInvite, so any update goes through
 * that method.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;

final class GroupChatUpdatedListener implements GroupChatAPI.EventGroupChatUpdatedCallback {
    @Override
    public void onEventGroupChatUpdated(GroupChatInfo info) {
        ChatManager.handleGroupInvite(info);
    }
}
