/*
 * Removes the entry at a stored index from a chat list fragment's adapter.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatSelectTask extends FragmentSafeRunnable {

	final ChatListFragment fragment;
	final int index;

	ChatSelectTask(ChatListFragment fragment, BaseFragment baseFragment, int index) {
		super(baseFragment);
		this.fragment = fragment;
		this.index = index;
	}

	@Override
	public void runOnFragment() {

		// With no adapter, the task does nothing.
		if (fragment.adapter != null) {
			fragment.adapter.removeEntry(index);
		}
	}
}
