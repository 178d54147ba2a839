/*
 * Receives group chat info and forwards it to the new group chat fragment by posting a
 * GroupInfoTask to that fragment's handler.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;

import unnamed.GroupChatInfoListener;

class GroupInfoListener implements GroupChatInfoListener {
	final NewGroupChatFragment owner;

	GroupInfoListener(NewGroupChatFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onGroupChatInfo(GroupChatInfo info) {
		owner.postToHandler(new GroupInfoTask(this, owner, info));
	}
}
