package com.calmetra.wmc.addons.clevertap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.wmc.addons.clevertap.CleverTapManager;

import unnamed.UiLog;

/**
 * Receives CleverTap event push broadcasts
 */
public class CleverTapEventPushReceiver extends BroadcastReceiver {

    /**
     * Ignores the intent contents; every broadcast reaching this receiver triggers the same
     * handling in the CleverTap manager singleton.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.d("CleverTapEventPushReceiver", "onReceive. handleNewEventPush");
        CleverTapManager.getInstance().handleNewEventPush();
    }
}
