/*
 * Receives the result of a chatbot information lookup on behalf of a BaseExternalIntentReceiver,
 * carrying the text, title and footer to open the chat with. On success it turns the bot's service
 * id into a URI, opens a chatbot chat in a new task and finishes the receiver. On failure,
 * finishOnFailure chooses between two paths. One resets the receiver's taskExecuted flag and
 * continues with showPasscodeIfNeeded; the other shows the invalid-chatbot dialog.
 */
package com.calmetra.wmc.application.receivers;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.Chatbot;
import unnamed.UiLog;
import unnamed.SelectionListener;

/**
 * Callback to handle results from chatbot information request technical info.
 */
class LinkBotInfoCallback implements SelectionListener {

	final String text;
	final String title;
	final String footer;
	final boolean finishOnFailure;
	final BaseExternalIntentReceiver receiver;

	LinkBotInfoCallback(BaseExternalIntentReceiver receiver, String text, String title, String footer, boolean finishOnFailure) {
		this.receiver = receiver;
		this.text = text;
		this.title = title;
		this.footer = footer;
		this.finishOnFailure = finishOnFailure;
	}

	@Override
	public void onItemSelected(@NonNull Chatbot item) {
		UiLog.debug(receiver.TAG, "startLinkProcess | onGetBotInformationSuccess. serviceId = " + item.getServiceId());

		URI mUri = ChatbotsConverter.getInstance().serviceIdToUri(item.getServiceId());
		Intent intent = IntentCreator.ChatbotIntents.chatbotChatJson(receiver.getApplicationContext(), mUri, text, title, footer);
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
		receiver.startActivity(intent);

		// The chat launch is issued before the receiver is finished.
		ActivityUtils.finishActivity(receiver);
	}

	@Override
	public void onTextSubmitted(@NonNull String text) {
		UiLog.debug(receiver.TAG, "startLinkProcess | onGetBotInformationFailed");
		if (finishOnFailure) {
			// taskExecuted is cleared before showPasscodeIfNeeded runs, so that call sees the task
			// as not yet done.
			receiver.taskExecuted = false;
			receiver.showPasscodeIfNeeded();
		} else {
			receiver.showInvalidChatbotDialog();
		}
	}
}
