/*
 * When group chat info arrives, shows the group chat notification for that info together with the
 * message captured at construction, via ChatManager.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;

import unnamed.GroupChatInfoListener;

final class GroupChatInfoMessageCallback implements GroupChatInfoListener {
	final GroupChatMessage message;

	GroupChatInfoMessageCallback(GroupChatMessage message) {
		this.message = message;
	}

	@Override
	public void onGroupChatInfo(GroupChatInfo info) {
		ChatManager.showGroupChatNotification(info, message);
	}
}
