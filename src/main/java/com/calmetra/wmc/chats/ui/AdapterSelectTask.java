/*
 * Tells the group chat details fragment's adapter to redraw the participant row at a stored
 * position.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class AdapterSelectTask extends FragmentSafeRunnable {

	final GroupChatDetailsFragment owner;
	final int position;

	AdapterSelectTask(GroupChatDetailsFragment fragment, BaseFragment baseFragment, int position) {
		super(baseFragment);
		owner = fragment;
		this.position = position;
	}

	@Override
	public void runOnFragment() {
		// If the adapter is null, nothing is redrawn.
		if (owner.participantsAdapter != null) {
			owner.participantsAdapter.safeNotifyItemChanged(position);
		}
	}
}
