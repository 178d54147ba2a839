/*
 * Shows a maximum-priority, auto-cancelling notification for a post-call message, unless in-app
 * notifications are off or the peer's chat is currently open. The post-call reason becomes both
 * title and text. When the reason is empty, a voice-message string or a generic post-call string
 * is used, depending on whether a voice-note file id is set. Tapping the notification opens either
 * the peer's chat or the call log for the peer, as chosen by a preference.
 */
package com.calmetra.wmc.calls.enriched;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ChatNotification;
import unnamed.UiLog;

/**
 * Declared abstract and used only through its static methods.
 */
public abstract class EnrichedCallNotificationsProvider {

	/**
	 * Creates a notification specific to a post-call message.
	 */
	public static void showPostCallNotification(@NonNull EnrichedCallingPostCall postCall) {
		UiLog.debug("EnrichedCallNotificationsProvider", "createPostCallNotification | peer= " + postCall);

		if (postCall.getPeer() == null) {
			UiLog.errorMessage("EnrichedCallNotificationsProvider", "PostCall | peer=null");
			return;
		}

		final URI peer = postCall.getPeer();
		// No notification is shown while the post-call's own chat is open or in-app notifications
		// are disabled.
		if (NotificationUtils.shouldNotifyInApp() && !ChatUtils.isCurrentChat(peer)) {
			String description = postCall.getReason();
			if (TextUtils.isEmpty(description)) {
				// A voice-note file id of -1 means no voice note is attached.
				description = postCall.getVoiceNoteFileId() != -1
						? COMLibApp.getContext().getString(R.string.voice_message_description)
						: COMLibApp.getContext().getString(R.string.new_post_call_title);
			}

			// The second argument comes from the peer's hash code, so it is the same for every
			// post-call from that peer.
			final ChatNotification notification = new ChatNotification(14, peer.hashCode(), peer.toString());
			notification.setIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
			notification.setTitle(description);
			notification.setText(description);
			notification.setActionIntent(getPostCallIntent(peer));
			notification.setAutoCancel(true);
			notification.setPriority(NotificationCompat.PRIORITY_MAX);
			NotificationHelper.getManager().show(notification);
			// The screen is woken after the notification is shown.
			AppUtils.wakeUpScreen();
		}
	}


	/**
	 * The default preferences choose the destination: the peer's chat when chat-on-post-call is
	 * enabled, otherwise the call log for the peer.
	 */
	private static Intent getPostCallIntent(final URI peer) {
		return PreferencesProvider.getDefaultPreferences().isChatOnPostCallEnabled()
				? IntentCreator.ChatIntents.openChat(COMLibApp.getContext(), peer)
				: IntentCreator.CallIntents.callLogScreen(COMLibApp.getContext(), peer);
	}
}
