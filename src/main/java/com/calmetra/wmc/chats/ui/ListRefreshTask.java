/*
 * Task that reloads the group chat details by calling refreshDetails on the owning fragment when
 * it runs on that fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ListRefreshTask extends FragmentSafeRunnable {

	final GroupChatDetailsFragment owner;

	ListRefreshTask(GroupChatDetailsFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		owner = fragment;
	}

	@Override
	public void runOnFragment() {
		owner.refreshDetails();
	}
}
