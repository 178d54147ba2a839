/*
 * Task that reloads the recent chats list by calling loadRecents on the chat list fragment when it
 * runs.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadTask extends FragmentSafeRunnable {

	final ChatListFragment fragment;

	ReloadTask(ChatListFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		this.fragment = fragment;
	}

	@Override
	public void runOnFragment() {
		fragment.loadRecents();
	}
}
