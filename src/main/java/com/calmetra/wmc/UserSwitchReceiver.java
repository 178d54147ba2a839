/*
 * Tracks whether this app's Android user is the active one: on a user-switch broadcast it marks
 * the user inactive on ACTION_USER_BACKGROUND and active on ACTION_USER_FOREGROUND through
 * PreferenceUtils, then logs the user handle from the extras.
 */
package com.calmetra.wmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.wmc.utils.PreferenceUtils;
import com.calmetra.wmc.volte.VolteUtils;

import unnamed.UiLog;

public class UserSwitchReceiver extends BroadcastReceiver {
    private static final String TAG = "UserSwitchReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isUserInBackground = intent.getAction().equals(Intent.ACTION_USER_BACKGROUND);
        boolean isUserInForeground = intent.getAction().equals(Intent.ACTION_USER_FOREGROUND);
        UiLog.info(TAG, "Switch received. User sent background = " + isUserInBackground +
                "; User sent foreground = " + isUserInForeground + ";");
        if (isUserInBackground) { // Is user in background?
            PreferenceUtils.setUserActive(false);
        } else if (isUserInForeground) { // Is user in foreground?

            /**
             * Don't allow Client to run with VoLTE active or in debug mode.
             */
            if(!VolteUtils.isVolteActive() && !WmcApplication.getInstance().isDebugMode()) {
                // When VoLTE is active or debug mode is on, the stored flag is left as it was, so
                // a user returning to the foreground can stay marked inactive.
                PreferenceUtils.setUserActive(true);
            }
        }

        UiLog.info(TAG, "user = " + intent.getExtras().getInt(Intent.EXTRA_USER_HANDLE));
    }
}
