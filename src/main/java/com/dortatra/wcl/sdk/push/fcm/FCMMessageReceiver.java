/*
 * Queues incoming FCM data payloads in a static list and hands them, oldest first, to the
 * registered FCMPushProvider. Messages that arrive before any provider is set wait in the queue
 * and are flushed once setPushProvider receives a non-null provider. The queue, the provider and
 * the launch flag are shared static state guarded by the class lock. A message that arrives with
 * no provider also sets the flag the provider reads to report a push-triggered launch.
 */
package com.dortatra.wcl.sdk.push.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FCMMessageReceiver extends FirebaseMessagingService {
	private static final String TAG = "COMLib.FCMMessageReceiver";
	private static FCMPushProvider mPushProvider;
	/**
	 * FIFO queue: messages are appended at the tail and removed from the head, so delivery keeps
	 * arrival order.
	 */
	private static LinkedList<Map<String, String>> mUndeliveredMessages = new LinkedList<Map<String, String>>();
	/**
	 * Set to true only when a message arrives with no provider registered, and nothing in this
	 * class resets it.
	 */
	private static boolean sLaunchTriggeredByPush;

	/**
	 * Callers must hold the class lock and must have checked that mPushProvider is non-null. The
	 * queue is emptied completely, so a message reaches at most one provider.
	 */
	private static synchronized void deliverMessages() {
		ReportManagerAPI.debug(TAG, "Delivering messages - undeliveredMessagesCount=" + mUndeliveredMessages.size());

		while (!mUndeliveredMessages.isEmpty()) {
			mPushProvider.onMessage(mUndeliveredMessages.removeFirst());
		}
	}

	static synchronized void setPushProvider(FCMPushProvider pushProvider) {
		ReportManagerAPI.debug(TAG, "Set push provider - old=" + mPushProvider + ", new=" + pushProvider);
		mPushProvider = pushProvider;

		if (mPushProvider != null) {
			deliverMessages();
		}
	}

	static synchronized boolean wasLaunchTriggeredByPush(){
		return sLaunchTriggeredByPush;
	}

	@Override
	public synchronized void onMessageReceived(RemoteMessage message) {
		// The payload is copied into a new map so the queued entry does not depend on the
		// RemoteMessage.
		Map<String, String> content = new HashMap<String, String>();
		ReportManagerAPI.debug(TAG, "Message received - from=" + message.getFrom());

		Map<String, String> messageContent = message.getData();

		for (String key : messageContent.keySet()) {
			try {
				String value = messageContent.get(key);
				content.put(key, value);
				ReportManagerAPI.debug(TAG, "Message content: " + key + "=" + value);
			} catch (NullPointerException e) {
				ReportManagerAPI.error(TAG, "Could not insert " + key + " into message content:\n" + e);
			}
		}

		// The class lock is what the static setPushProvider and deliverMessages use, so queue and
		// provider updates never interleave with it.
		synchronized (FCMMessageReceiver.class) {
			mUndeliveredMessages.add(content);

			if (mPushProvider != null) {
				deliverMessages();
			}
			else if(!sLaunchTriggeredByPush){
				sLaunchTriggeredByPush = true;
			}
		}
	}
}
