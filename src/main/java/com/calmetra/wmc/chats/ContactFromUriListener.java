/*
 * Opens the insert-contact screen prefilled from the stored URI, launched through the chat
 * fragment's activity when a UI event fires.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class ContactFromUriListener implements UiCallback {
	final ChatBaseFragment fragment;
  final URI uri;

	ContactFromUriListener(ChatBaseFragment fragment, URI uri) {
		this.fragment = fragment;
    this.uri = uri;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// This variant passes the activity to contactInsert along with the URI, and the source
		// fragment is not used.
		ContactUtils.startActivity(fragment.getActivity(),
        IntentCreator.ContactIntents.contactInsert(fragment.getActivity(), this.uri));
	}
}
