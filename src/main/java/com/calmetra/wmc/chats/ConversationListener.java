/*
 * Unmutes the group chat at the stored URI when a UI event fires, passing the stored Selectable on
 * to ChatUtils.unmuteGroupChat.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.Selectable;
import unnamed.UiCallback;

final class ConversationListener implements UiCallback {
	final URI uri;
	final Selectable callback;

	ConversationListener(URI uri, Selectable callback) {
		this.uri = uri;
		this.callback = callback;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		ChatUtils.unmuteGroupChat(uri, callback);
	}
}
