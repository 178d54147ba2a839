/*
 * Mutes the group chat at the stored URI for one hour when a UI event fires, passing the stored
 * Selectable on to ChatUtils.muteGroupChat; the source fragment is unused.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.mute.GroupChatMute;

import unnamed.Selectable;
import unnamed.UiCallback;

final class MuteOneHourListener implements UiCallback {
	final URI uri;
	final Selectable callback;

	MuteOneHourListener(URI uri, Selectable callback) {
		this.uri = uri;
		this.callback = callback;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		ChatUtils.muteGroupChat(uri, GroupChatMute.MuteDuration.ONE_HOUR, callback);
	}
}
