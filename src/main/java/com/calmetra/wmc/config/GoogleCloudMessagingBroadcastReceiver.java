/*
 * Receives incoming push intents and hands each one to GoogleCloudMessagingIntentService while a
 * wake lock is held. Before handing over, it lets CleverTap build a notification when the extras
 * carry CleverTap data, and passes the extras to CallatorService. The intent is redirected by
 * setting its component, then started with startWakefulService, which leaves the service
 * responsible for releasing the lock.
 */
package com.calmetra.wmc.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.callator.mobile.sdk.CallatorService;
import com.clevertap.android.sdk.CleverTapAPI;

import unnamed.UiLog;

public class GoogleCloudMessagingBroadcastReceiver extends WakefulBroadcastReceiver {

   private static final String TAG = "GoogleCloudMessagingBroadcastReceiver";

   @Override
   public void onReceive(Context context, Intent intent) {
      UiLog.debug(TAG, "onReceive | Google Cloud Message received. | Message= " + intent.getAction());

      // Retargets this same intent at the intent service in this package, so startWakefulService
      // below delivers it there with its action and extras unchanged.
      intent.setComponent(new ComponentName(context.getPackageName(),
              GoogleCloudMessagingIntentService.class.getName()));

      //For CleverTap push messages (as CleverTapUtils.handlePushNotification does for FCM)
      if (intent.getExtras() != null && CleverTapAPI.getNotificationInfo(intent.getExtras()).fromCleverTap) {
         CleverTapAPI.createNotification(context.getApplicationContext(), intent.getExtras());
      }

      // Handle push message (the ad SDK's push messages; CallatorService.init runs at app start)
      CallatorService.processPushMessage(intent.getExtras());

      // Takes a wake lock and starts the service; the lock stays held until the service calls
      // completeWakefulIntent with this intent.
      startWakefulService(context, intent);
      // Sets the result code that ordered-broadcast handling reads to RESULT_OK.
      setResultCode(Activity.RESULT_OK);
   }
}
