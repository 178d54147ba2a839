/*
 * Records in the default preferences whether the current Android user is in the foreground,
 * updating the flag when user-switch broadcasts arrive.
 */
package com.calmetra.wmc.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.FeatureFlags;
import unnamed.UiLog;

/**
 * This class is responsible for handle the events when the Android user is changed.
 */
public class UserSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean userSentBackground = intent.getAction().equals(Intent.ACTION_USER_BACKGROUND);
        final boolean userSentForeground = intent.getAction().equals(Intent.ACTION_USER_FOREGROUND);
        UiLog.debug("UserSwitchReceiver", "onReceive | Switch received. | userSentBackground=" + userSentBackground
                + " | userSentForeground=" + userSentForeground);
        // Moving to the background always clears the flag. Coming to the foreground sets it only
        // when feature flags are not disabled and the build is not debuggable; otherwise the
        // stored value stays as it was.
        if (userSentBackground) {
            PreferencesProvider.getDefaultPreferences().setUserInForeground(false);
        } else if (userSentForeground) {
            if (!FeatureFlags.isDisabled() && !WmcApplication.getInstance().isDebuggable()) {
                PreferencesProvider.getDefaultPreferences().setUserInForeground(true);
            }
        }
        // The user handle extra is read only for logging, and getInt gives 0 when the extra is
        // absent.
        UiLog.debug("UserSwitchReceiver", "onReceive | user=" + intent.getExtras().getInt("android.intent.extra.user_handle"));
    }

}
