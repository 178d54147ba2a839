/*
 * Processes, on a worker thread, the push intents handed over by
 * GoogleCloudMessagingBroadcastReceiver. Each intent is classified with
 * GoogleCloudMessaging.getMessageType: send errors and deletions are only logged, while a normal
 * message can start JoynService in the foreground. Intents with null or empty extras skip every
 * branch. The wake lock taken by the receiver is released at the end of each call, whichever
 * branch ran.
 */
package com.calmetra.wmc.config;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;

import unnamed.UiLog;
import unnamed.NetworkObserver;

public class GoogleCloudMessagingIntentService extends IntentService {

   private static final String TAG = "GoogleCloudMessagingIntentService";

   public GoogleCloudMessagingIntentService() {
      // The name is used for the worker thread that IntentService creates.
      super("GcmIntentService");
   }

   @Override
   protected void onHandleIntent(Intent intent) {

      GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

      String messageType = gcm.getMessageType(intent);

      Bundle extras = intent.getExtras();
      // Missing or empty extras mean nothing to process; the wake lock release below still runs.
      if ((extras != null) && !extras.isEmpty()) {

         if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

            UiLog.debug(TAG, "onHandleIntent | Google Cloud Message error: " + extras.toString());
         } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

            UiLog.debug(TAG, "onHandleIntent | Google Cloud Message deletion: " + extras.toString());
         } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            UiLog.debug(TAG, "onHandleIntent |Google Cloud Message message: " + extras.toString());

            // Starts the service only if it is not already running, the network is connected and
            // the application reports itself initialized; if any check fails, the message is only
            // logged.
            if (!JoynService.isRunning() && NetworkObserver.get().isConnected() &&
                    WmcApplication.getInstance().isInitialized()) {
               UiLog.debug(TAG, "onHandleIntent | Starting service");
               Intent joynServiceIntent = new Intent(getApplicationContext(), JoynService.class);
               // ContextCompat uses startForegroundService on Android 8.0 and later and plain
               // startService before that; on the newer path the started service is required to
               // call startForeground promptly.
               ContextCompat.startForegroundService(this, joynServiceIntent);
            }
         }
      }

      // Release the wake lock provided by the WakefulBroadcastReceiver.
      WakefulBroadcastReceiver.completeWakefulIntent(intent);
   }
}
