/*
 * Removes each visible participant row whose URI is in a given set, checking only positions from
 * the first to the last visible one.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.chats.ui.participants.ParticipantItem;

import java.util.Set;

class RemoveParticipantsTask extends FragmentSafeRunnable {
	final GroupChatDetailsFragment owner;
	final Set uris;

	RemoveParticipantsTask(GroupChatDetailsFragment fragment, BaseFragment baseFragment, Set set) {
		super(baseFragment);
		owner = fragment;
		uris = set;
	}

	@Override
	public void runOnFragment() {
		int first = owner.participantsList.getFirstVisiblePosition();
		int last = owner.participantsList.getLastVisiblePosition();

		// Going from the last position down means a removal only shifts rows already checked. For
		// example, removing row 5 leaves rows 4 and below at their indices.
		for (int i = last; i >= first; i--) {
			ParticipantItem item = owner.participantsAdapter.getItem(i);
			// Rows with no item, no participant or no URI are kept.
			if (item != null && item.getParticipant() != null) {
				URI uri = item.getParticipant().getUri();
				if (uri != null && uris.contains(uri)) {
					owner.participantsAdapter.removeAt(i);
				}
			}
		}
	}
}
