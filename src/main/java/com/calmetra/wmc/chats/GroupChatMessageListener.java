/*
 * Receives a group chat message, has ChatUtils build its details dialog config, and hands that
 * config to DialogManager to create the dialog.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.GroupChatAPI;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

final class GroupChatMessageListener implements GroupChatAPI.GroupChatMessageCallback {
	@Override
	public void onGroupChatMessage(GroupChatMessage message) {
		ListItemConfig details = ChatUtils.createGroupChatMessageDetailsDialog(message);
		DialogManager.get().createDialogFromRequest(details);
	}
}
