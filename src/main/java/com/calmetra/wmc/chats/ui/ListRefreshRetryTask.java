/*
 * Task that calls refreshDetails on the group chat details fragment when run, and its run body is
 * the same as ListRefreshTask's.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ListRefreshRetryTask extends FragmentSafeRunnable {

	final GroupChatDetailsFragment owner;

	ListRefreshRetryTask(GroupChatDetailsFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		owner = fragment;
	}

	@Override
	public void runOnFragment() {
		owner.refreshDetails();
	}
}
