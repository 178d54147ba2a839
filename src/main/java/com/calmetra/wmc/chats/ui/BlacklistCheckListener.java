/*
 * Receives group chat info and shows the blocked-participants warning for the chat's type when at
 * least one participant's URI is on the blacklist.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatUtils;

import unnamed.GroupChatInfoListener;

class BlacklistCheckListener implements GroupChatInfoListener {

	final SmsBroadcastFragment owner;

	BlacklistCheckListener(SmsBroadcastFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
		for (GroupChatParticipant participant : groupChatInfo.getParticipants()) {
			if (BlackListManager.getInstance().isBlocked(participant.getUri())) {
				// Stopping at the first blocked participant means the warning appears at most once
				// per callback, however many members are blocked.
				ChatUtils.showBlockedParticipantsWarning(groupChatInfo.getType());
				break;
			}
		}
	}
}
