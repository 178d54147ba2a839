/*
 * Task that asks the chat list adapter to refresh only the rows that the list view currently
 * shows.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ParticipantsTask extends FragmentSafeRunnable {

	final ChatListFragment fragment;

	ParticipantsTask(ChatListFragment fragment, BaseFragment baseFragment) {
		super(baseFragment);
		this.fragment = fragment;
	}

	@Override
	public void runOnFragment() {

		// Either the list view or the adapter may be unset, and in that case nothing is refreshed.
		if (fragment.listView != null && fragment.adapter != null) {
			fragment.adapter.safeNotifyVisibleRangeChanged(fragment.listView);
		}
	}
}
