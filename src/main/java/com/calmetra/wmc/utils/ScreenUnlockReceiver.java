/*
 * Turns screen-on broadcasts into unlock events for the listeners registered in DeviceUtils, and
 * skips any broadcast that arrives while the keyguard is locked.
 */
package com.calmetra.wmc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UiLog;

final class ScreenUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        UiLog.debug("DeviceUtils", "onReceive: " + DebugStrings.intentToString(intent));

        if (DeviceUtils.isKeyguardLocked()) {
            return;
        }

        // The list is copy-on-write, so listeners may unsubscribe during this loop.
        for (final DeviceUtils.ScreenUnlockListener listener : DeviceUtils.screenUnlockListeners) {
            listener.onScreenUnlocked();
        }
    }
}
