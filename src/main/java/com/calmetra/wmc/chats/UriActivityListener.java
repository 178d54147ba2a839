/*
 * Starts an enriched call to the stored URI when a UI event fires, building the intent with the
 * chat fragment's context and launching it through that fragment; the source fragment is unused.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

final class UriActivityListener implements UiCallback {
	final ChatBaseFragment fragment;
	final URI uri;

	UriActivityListener(ChatBaseFragment fragment, URI uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
    fragment.startActivity(
				IntentCreator.EnrichedCallIntents.enrichedCall(fragment.getContext(), uri));
	}
}
