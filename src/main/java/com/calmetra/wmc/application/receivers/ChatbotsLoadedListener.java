/*
 * Defers handling of a chatbot link until the chatbot cache reports that it has loaded, then
 * passes the stored link to the receiver's processChatbotUri.
 */
package com.calmetra.wmc.application.receivers;

import unnamed.ChatbotApi;
import unnamed.ChatbotUpdateListener;
import unnamed.UiLog;

/**
 * Listener that is triggered when all chatbots have been loaded.
 */
class ChatbotsLoadedListener implements ChatbotUpdateListener {

	final ExternalSmsIntentReceiver receiver;
	final ChatbotApi chatbotCache;
	final String link;

	ChatbotsLoadedListener(ExternalSmsIntentReceiver receiver, ChatbotApi chatbotCache, String link) {
		this.receiver = receiver;
		this.chatbotCache = chatbotCache;
		this.link = link;
	}

	@Override
	public void onChatbotsLoaded() {
		// The listener unregisters itself before doing any work, so a later load event does not
		// process the same link again.
		chatbotCache.removeChatbotUpdateListener(this);

		UiLog.debug(receiver.TAG, "startChatbotUriProcess.onChatbotsLoaded | Chatbot cache is ready, can process link.");
		receiver.processChatbotUri(link);
	}
}
