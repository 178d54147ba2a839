/*
 * Applies each posted BlacklistState to the fragment's adapter, then does a one-time scroll to the
 * top when the fragment's last row click requested it.
 */
package com.calmetra.wmc.blacklist.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import unnamed.BlacklistState;

class ContactListObserver implements Observer<BlacklistState> {

	final ManageBlockedFragment fragment;

	ContactListObserver(ManageBlockedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(@Nullable BlacklistState contacts) {
		if (fragment.adapter == null) {
			return;
		}

		fragment.adapter.submitContacts(contacts);
		if (fragment.scrollToTopPending) {
			fragment.scrollToTopPending = false;
			fragment.contactsList.scrollToPosition(0);
		}
	}

}
