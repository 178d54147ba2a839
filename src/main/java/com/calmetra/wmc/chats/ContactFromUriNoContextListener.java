/*
 * Opens the insert-contact screen for the stored URI through the chat fragment's activity when a
 * UI event fires.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class ContactFromUriNoContextListener implements UiCallback {
	final ChatBaseFragment fragment;
	final URI uri;

	ContactFromUriNoContextListener(ChatBaseFragment fragment, URI uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// Unlike ContactFromUriListener, contactInsert receives only the URI and no activity; the
		// activity is used just to start it.
		ContactUtils.startActivity(fragment.getActivity(),
        IntentCreator.ContactIntents.contactInsert(this.uri));
	}
}
