/*
 * Forwards each posted loading state to the fragment, which toggles the message text and the fast
 * scroller.
 */
package com.calmetra.wmc.blacklist.ui;

import androidx.lifecycle.Observer;

class ContactStateObserver implements Observer<Integer> {

	final ManageBlockedFragment fragment;

	ContactStateObserver(ManageBlockedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Integer state) {
		fragment.updateMessageState(state);
	}

}
