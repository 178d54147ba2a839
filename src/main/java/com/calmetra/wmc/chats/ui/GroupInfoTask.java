/*
 * Second step in delivering group chat info: once run from the fragment's handler, it reaches the
 * fragment through the listener's owner and calls postGroupChatInfo with the info.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class GroupInfoTask extends FragmentSafeRunnable {

	final GroupInfoListener owner;
	final GroupChatInfo info;

	GroupInfoTask(GroupInfoListener listener, BaseFragment baseFragment, GroupChatInfo groupChatInfo) {
		super(baseFragment);
		owner = listener;
		info = groupChatInfo;
	}

	@Override
	public void runOnFragment() {
		owner.owner.postGroupChatInfo(info);
	}
}
