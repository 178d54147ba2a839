/*
 * Shows and dismisses the ongoing notification that announces a shared sketch or shared map invite
 * from a call peer. Each create method first asks shouldShowNotification. It then posts a
 * ChatNotification keyed by the peer URI's hash code, whose action intent opens the background
 * call screen with a sketch or map action string. Finally it beeps and wakes the screen.
 * cancelSharedNotification dismisses by the same key, so it must receive the same peer URI that
 * was used when posting.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import android.content.Intent;

import com.galsavik.join.R;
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

import unnamed.CallUtils;
import unnamed.ChatNotification;
import unnamed.CallInfo;
import unnamed.UiLog;

/**
 * This class contains common logic for showing shared session notifications.
 */
public abstract class SharedSketchAndMapNotifications {

    /**
     * The manager passes session peers here, so this key matches the one the create methods posted
     * with. Example: posting and dismissing for the same peer both use type 11 and that peer's
     * hashCode.
     */
    public static void cancelSharedNotification(URI sessionId) {
        NotificationHelper.getManager().requestDismiss(11,
                sessionId.hashCode());
    }

    /**
     * In the background, the result depends only on isGeolocationFallbackSmsEnabled. In the
     * foreground, isGeolocPushAuthEnabled must be on. Even then the notification is skipped when
     * the calls screen is active and the current call from CallsManager or from CallHandlerHolder
     * has this peer.
     */
    private static boolean shouldShowNotification(URI callPeer) {
        if (!PlatformService.getInstance().isAppForeground()) {
            return PreferencesProvider.getDefaultPreferences().isGeolocationFallbackSmsEnabled();
        }

        if (!PreferencesProvider.getDefaultPreferences().isGeolocPushAuthEnabled()) {
            return false;
        }

        // no notification while the calls screen already shows a call with this peer
        if (AppUtils.isActivityActive(CallsActivity.class)) {
            CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
            if (currentCall != null && UriUtils.isEqualUri(currentCall.getPeer(), callPeer)) {
                return false;
            }

            currentCall = CallHandlerHolder.getInstance().getCurrentCall();
            if (currentCall != null && UriUtils.isEqualUri(currentCall.getPeer(), callPeer)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Both intents start from the background call screen for the peer and differ only in the
     * action string set on them.
     */
    private static Intent buildSharedSketchIntent(URI callPeer) {
        final Intent intent = IntentCreator.CallIntents.backgroundCallScreen(callPeer);
        intent.setAction("com.galsavik.join.intent.action.ACTION_START_SHARED_SKETCH");
        return intent;
    }

    private static Intent buildSharedMapIntent(URI callPeer) {
        final Intent intent = IntentCreator.CallIntents.backgroundCallScreen(callPeer);
        intent.setAction("com.galsavik.join.intent.action.ACTION_START_SHARED_MAP");
        return intent;
    }

    /**
     * Title, text and ticker all use one string. The beep and screen wake-up happen only when the
     * notification is actually posted, never when shouldShowNotification says no.
     */
    public static void createSharedMapNotification(URI callPeer) {
        UiLog.debug("SharedSketchAndMapNotificationsProvider", "createSharedMapNotification | uri=" + callPeer);
        if (!shouldShowNotification(callPeer)) {
            return;
        }

        String contentText = COMLibApp.getContext().getString(R.string.new_shared_map_title);

        final ChatNotification chatNotification = new ChatNotification(11, callPeer.hashCode(), callPeer.toString());
        chatNotification.setIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
        chatNotification.setTitle(contentText);
        chatNotification.setText(contentText);
        chatNotification.setTicker(contentText);
        chatNotification.setActionIntent(SharedSketchAndMapNotifications.buildSharedMapIntent(callPeer));

        chatNotification.setOngoing(true);
        chatNotification.setShown(true);
        chatNotification.setCount(2);
        NotificationHelper.getManager().post(chatNotification);

        CallUtils.SoundUtils.playCallBeep();
        AppUtils.wakeUpScreen();
    }

    /**
     * Same as the map notification except for the string and intent. The setter order differs, but
     * every field receives the same kind of value.
     */
    public static void createSharedSketchNotification(URI callPeer) {
        UiLog.debug("SharedSketchAndMapNotificationsProvider", "createSharedSketchNotification | uri= " + callPeer);
        if (!shouldShowNotification(callPeer)) {
            return;
        }

        String contentText = COMLibApp.getContext().getString(R.string.new_shared_sketch_title);

        final ChatNotification chatNotification = new ChatNotification(11, callPeer.hashCode(), callPeer.toString());
        chatNotification.setIcon(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
        chatNotification.setTitle(contentText);
        chatNotification.setTicker(contentText);
        chatNotification.setText(contentText);
        chatNotification.setActionIntent(buildSharedSketchIntent(callPeer));

        chatNotification.setShown(true);
        chatNotification.setCount(2);
        chatNotification.setOngoing(true);
        NotificationHelper.getManager().post(chatNotification);

        CallUtils.SoundUtils.playCallBeep();
        AppUtils.wakeUpScreen();
    }

}
