package com.calmetra.wmc.addons.clevertap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CleverTapUtils;
import unnamed.UiLog;

/**
 * Receives CleverTap event push broadcasts
 */
public class CleverTapEventPushReceiver extends BroadcastReceiver {

    /**
     * Ignores the intent contents; every broadcast reaching this receiver (the repeating alarm
     * armed by CleverTapManagerImpl) triggers the event push of CleverTapUtils.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.d("CleverTapEventPushReceiver", "onReceive. handleNewEventPush");
        CleverTapUtils.handleNewEventPush();
    }
}
