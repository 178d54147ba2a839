/*
 * Handles each incoming FCM message. It first starts the foreground JoynService if the service is
 * not running, all accounts are ready and the user is the admin user. It then passes the message
 * to CleverTap handling and to the parent receiver.
 */
package com.calmetra.wmc.config;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.dortatra.wcl.sdk.push.fcm.FCMMessageReceiver;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;

import unnamed.AccountStateHelper;
import unnamed.CleverTapUtils;
import androidx.annotation.NonNull;
import unnamed.UiLog;

/**
 * Responsible for receiving FCM notifications.
 */
public final class PushNotificationReceiver extends FCMMessageReceiver
{
    private static final String TAG = "PushNotificationReceiver";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage firebaseMessage)
    {
        UiLog.debug(TAG, "onMessageReceived | id=" + firebaseMessage.getMessageId() + " | type=" + firebaseMessage.getMessageType());
        if (!JoynService.isRunning() && AccountStateHelper.allAccountsReady() && WmcApplication.getInstance().isAdminUser())
        {
            UiLog.debug(TAG, "onMessageReceived | Starting service");
            // startForegroundService lets the start succeed while the app is in the background on
            // newer Android versions; the started service must then call startForeground promptly.
            ContextCompat.startForegroundService(this, new Intent(getApplicationContext(), JoynService.class));
        }
        CleverTapUtils.handlePushNotification(this, firebaseMessage);
        super.onMessageReceived(firebaseMessage);
    }
}
