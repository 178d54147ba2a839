/*
 * Opens the chat screen for the stored URI when a UI event fires, building and starting the intent
 * with the chat fragment's context.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class ContextUriListener implements UiCallback {
	final ChatBaseFragment fragment;
	final URI uri;

	ContextUriListener(ChatBaseFragment fragment, URI uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// The source fragment is ignored, so the captured fragment must still have a context when
		// the event arrives.
		fragment.getContext()
				.startActivity(IntentCreator.ChatIntents.openChat(fragment.getContext(), uri));
	}
}
