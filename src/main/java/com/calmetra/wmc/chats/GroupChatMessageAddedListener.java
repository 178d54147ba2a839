/*
 * Forwards each new group chat message, together with the URI that comes with the event, to
 * ChatManager.handleGroupChatMessage.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;

final class GroupChatMessageAddedListener implements GroupChatAPI.EventGroupChatMessageAddedCallback {
    @Override
    public void onEventGroupChatMessageAdded(URI uri, GroupChatMessage message) {
        ChatManager.handleGroupChatMessage(uri, message);
    }
}
