/*
 * Shows and dismisses incoming image-share and video-share notifications, one per peer URI. Both
 * create methods first call isNotificationAllowed, which applies the foreground or background
 * preference and suppresses the notification when the calls screen is showing a call with the same
 * peer. They then wake the screen and post through the shared notification manager. Each
 * notification is identified by the value 10 with the peer URI's hashCode, and dismissNotification
 * builds the same pair, so a later dismiss for that URI targets it. Tapping the notification fires
 * the intent from IntentCreator.CallIntents.backgroundCallScreen for that peer.
 */
package com.calmetra.wmc.contentshare;

import android.app.Notification;
import android.content.Intent;

import com.galsavik.join.R;
import com.calmetra.libs.notifications.NotificationController;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallInfo;
import unnamed.ChatbotView;
import unnamed.ImageShareItem;
import unnamed.UiLog;
import unnamed.VideoShareItem;

/**
 * Content share notifications provider.
 */
public abstract class ContentShareNotifications {

    private static final String LOG_TAG = "ContentShareNotificationsProvider";

    /**
     * Creates an image share incoming event notification.
     *
     * @param imageShare Image share item
     */
    public static void createImageShareNotification(ImageShareItem imageShare) {
        UiLog.debug(LOG_TAG, "createImageShareNotification | imageShare=" + imageShare);
        // Returns early when preferences or an on-screen call with this peer rule the notification
        // out.
        if (!isNotificationAllowed(imageShare.getUri())) {
            return;
        }

        String imageShareNotificationTitle = COMLibApp.getContext()
            .getString(R.string.content_share_incoming_image_share);

        // The value 10 and the URI hashCode are the same pair that dismissNotification uses, which
        // lets a state change for this peer remove the notification.
        ChatbotView notification = new ChatbotView(10, imageShare.getUri().hashCode(), imageShare.getUri());
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
        notification.setTitle(imageShareNotificationTitle);
        notification.setText(imageShareNotificationTitle);
        notification.setActionIntent(getContentIntent(imageShare.getUri()));
        notification.setAutoCancel(true);
        notification.setDefaults(Notification.DEFAULT_SOUND);
        // Maximum priority with the default sound. Auto-cancel removes the notification once it is
        // tapped.
        notification.setPriority(Notification.PRIORITY_MAX);

        AppUtils.wakeUpScreen();

        NotificationController notificationHelper = NotificationHelper.getManager();
        notificationHelper.show(notification);
    }

    /**
     * Creates a video share incoming event notification.
     *
     * @param videoShare Video share item
     */
    public static void createVideoShareNotification(VideoShareItem videoShare) {
        UiLog.debug(LOG_TAG, "createVideoShareNotification | videoShare=" + videoShare);
        if (!isNotificationAllowed(videoShare.getUri())) {
            return;
        }

        String videoShareNotificationTitle = COMLibApp.getContext()
            .getString(R.string.new_video_request_title);

        // Built the same way as the image share notification, with only a different title.
        ChatbotView notification = new ChatbotView(10, videoShare.getUri().hashCode(), videoShare.getUri());
        notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
        notification.setTitle(videoShareNotificationTitle);
        notification.setText(videoShareNotificationTitle);
        notification.setActionIntent(getContentIntent(videoShare.getUri()));
        notification.setAutoCancel(true);
        notification.setDefaults(Notification.DEFAULT_SOUND);
        notification.setPriority(Notification.PRIORITY_MAX);

        AppUtils.wakeUpScreen();
        // Only video share requests also vibrate the device.
        AppUtils.vibrateDevice();

        NotificationController notificationHelper = NotificationHelper.getManager();
        notificationHelper.show(notification);
    }

    /**
     * Dismisses a notification with the specified uri.
     *
     * @param uri Notification uri
     */
    public static void dismissNotification(URI uri) {
        // uri must not be null. The pair (10, uri.hashCode()) matches what the create methods
        // used.
        NotificationHelper.getManager().requestDismiss(10, uri.hashCode());
    }

    /**
     * Dismisses the content share notifications.
     */
    public static void dismissAllNotifications() {
        // Cancels everything posted under 10, which covers both image and video share
        // notifications.
        NotificationHelper.getManager().cancelNotifications(10);
    }

    /**
     * Checks if an incoming image share or video share notification can be created.
     *
     * @param uri Content originator
     * @return {@code true} if the notification can be created
     */
    private static boolean isNotificationAllowed(URI uri) {
        PlatformService platformService = PlatformService.getInstance();
        boolean incoming;
        // Example: the app is in the foreground with foreground notifications on, the calls screen
        // is active and the active call's peer equals uri, so the result is false. The same case
        // with the calls screen not active gives true.
        if (platformService.isAppForeground()) {
            if (!PreferencesProvider.getDefaultPreferences().isForegroundNotificationEnabled()) {
                return false;
            }

            incoming = AppUtils.isActivityActive(CallsActivity.class);
            if (incoming) {
                CallInfo activeCall = CallsManager.getInstance().getActiveCall();
                if (activeCall != null && UriUtils.isEqualUri(activeCall.getPeer(), uri)) {
                    return false;
                } else {
                    // The handler's current call is checked only when CallsManager has no active
                    // call or its peer differs.
                    CallInfo call = CallHandlerHolder.getInstance().getCurrentCall();
                    if (call != null && UriUtils.isEqualUri(call.getPeer(), uri)) {
                        return false;
                    }
                }
            }
        } else {
            // In the background only the background preference decides.
            if (!PreferencesProvider.getDefaultPreferences().isBackgroundNotificationEnabled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds the intent opened when the notification is clicked.
     *
     * @param uri Content originator
     * @return Intent to fill in a notification
     */
    private static Intent getContentIntent(URI uri) {
        return IntentCreator.CallIntents.backgroundCallScreen(uri);
    }
}
