/*
 * Sends the captured text message only after a positive confirmation, forwarding every stored send
 * parameter to ChatUtils.sendTextMessageWithType.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import unnamed.MessageSendCallback;
import unnamed.PeerResultListener;

final class SendAfterConfirmCallback implements PeerResultListener {
	final URI uri;
	final String chatId;
	final ChatMessage.Tech tech;
  final MediaType mediaType;
	final int slotId;
	final MessageSendCallback callback;

	SendAfterConfirmCallback(URI uri, String chatId, ChatMessage.Tech tech, MediaType mediaType, int slotId, MessageSendCallback callback) {
		this.uri = uri;
		this.chatId = chatId;
		this.tech = tech;
    this.mediaType = mediaType;
		this.slotId = slotId;
		this.callback = callback;
	}

	@Override
	public void onResult(URI uri, boolean confirmation) {
		if (confirmation) {
			// The stored URI is used, not the one delivered with the result; a false confirmation
			// drops the send and never touches the callback.
			ChatUtils.sendTextMessageWithType(this.uri, chatId, tech, mediaType, slotId, callback);
		}
	}
}
