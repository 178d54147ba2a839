package com.calmetra.wmc.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.calmetra.wmc.addons.clevertap.utils.CleverTapIntentHandler;

import unnamed.UiLog;
import unnamed.PushBundleHandler;

public class GoogleCloudMessagingBroadcastReceiver extends WakefulBroadcastReceiver {

   private static final String TAG = "GoogleCloudMessagingBroadcastReceiver";

   @Override
   public void onReceive(Context context, Intent intent) {
      UiLog.debug(TAG, "onReceive | Google Cloud Message received. | Message= " + intent.getAction());

      // Retargets the intent so startWakefulService launches the intent service; the push handlers
      // below already see it retargeted.
      intent.setComponent(new ComponentName(context.getPackageName(),
              GoogleCloudMessagingIntentService.class.getName()));

      //For CleverTap push messages
      CleverTapIntentHandler.handleIntent(context, intent);

      // Handle push message
      PushBundleHandler.handle(intent.getExtras());

      // Holds a wake lock until the service calls completeWakefulIntent.
      startWakefulService(context, intent);
      setResultCode(Activity.RESULT_OK);
   }
}
