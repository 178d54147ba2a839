/*
 * Finishes a text-message send once a SIM slot is chosen. It resolves the tech for that slot, adds
 * the slot to the URI, and hands both, with the stored chat id and media type, to the
 * MessageSendCallback.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.MessageSendCallback;
import unnamed.UiLog;

final class SimSlotSendCallback implements SimCardUtils.SimSlotCallback {
	final ChatMessage.Tech tech;
	final URI uri;
	final MessageSendCallback callback;
	final String chatId;
	final MediaType mediaType;
	final ChatMessage.Tech defaultTech;

	SimSlotSendCallback(ChatMessage.Tech tech, URI uri, MessageSendCallback callback, String chatId, MediaType mediaType, ChatMessage.Tech defaultTech) {
		this.tech = tech;
		this.uri = uri;
		this.callback = callback;
		this.chatId = chatId;
    this.mediaType = mediaType;
		this.defaultTech = defaultTech;
	}

	@Override
	public void onSlotSelected(SIMSlotInfo slotInfo, int which) {
		// A null slot only logs a warning and the callback is not called, so nothing is sent.
		if (slotInfo == null) {
			UiLog.warnMessage("ChatUtils", "prepareTextMessage | onSimSlotSelected | Invalid sim selected.");
		} else {
			ChatMessage.Tech technology = ChatUtils.resolveTech(tech, slotInfo.getSlotId());
			// This local uri shadows the field, and only the slot-tagged value is passed to
			// onSend.
			URI uri = SimCardUtils.addSlotParameter(this.uri, slotInfo.getSlotId());
			// The tech is passed as null when it equals defaultTech, so TECH_XMS resolved against
			// a default of TECH_XMS gives null. Otherwise the resolved tech is passed. The last
			// argument here is always true.
			callback.onSend(uri, chatId, mediaType, technology == defaultTech ? null : technology, true);
		}
	}
}
