/*
 * Forwards every broadcast it receives to the shared controller's handleNewEventPush after logging
 * it; neither the context nor the intent's action or extras are read.
 */
package com.calmetra.wmc.clevertap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.wmc.clevertap.CleverTapManager;

import unnamed.UiLog;

/**
 * Class that receives broadcasts related with CleverTap event push
 */
public class CleverTapEventPushReceiver extends BroadcastReceiver {

  private static final String TAG = "CleverTapEventPushReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    UiLog.log(TAG, "onReceive. handleNewEventPush");
    // If no controller exists yet, this call also creates it.
    CleverTapManager.getInstance().handleNewEventPush();
  }
}
