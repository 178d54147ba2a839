/*
 * Packs the arguments of one text-message send into a Runnable, and run passes them unchanged to
 * ChatUtils.sendTextMessageWithType. Each run calls it again, so running the task twice sends
 * twice.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import unnamed.MessageSendCallback;

final class SendMessageTask implements Runnable {
	final URI uri;
	final String chatId;
	final ChatMessage.Tech tech;
  final MediaType mediaType;
	final int slotId;
	final MessageSendCallback callback;

	SendMessageTask(URI uri, String chatId, ChatMessage.Tech tech, MediaType mediaType, int slotId, MessageSendCallback callback) {
		this.uri = uri;
		this.chatId = chatId;
		this.tech = tech;
    this.mediaType = mediaType;
		this.slotId = slotId;
		this.callback = callback;
	}

	@Override
	public void run() {
		ChatUtils.sendTextMessageWithType(uri, chatId, tech, mediaType, slotId, callback);
	}
}
