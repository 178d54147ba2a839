/*
 * Reacts to the system broadcast that background data restriction changed. When restriction is
 * lifted, the preference for showing the restriction dialog is switched back on. If the app is in
 * the foreground, the current activity handles the change, provided it is not finishing; otherwise
 * a notification is shown while restricted, or dismissed once restriction is lifted.
 */
package com.calmetra.wmc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.notifications.NotificationHelper;

import unnamed.UiLog;

public class BackgroundDataRestrictionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        UiLog.debug("BackgroundDataRestrictionReceiver", "onReceive | intent=" + intent);

        final String action = intent.getAction();
        // Intents without an action are ignored, so action.equals below cannot fail on null.
        if (action == null) {
            return;
        }

        if (action.equals(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)) {
            final boolean isRestricted = PermissionUtils.isBackgroundDataRestricted(COMLibApp.getContext());
            if (!isRestricted) {
                PreferencesProvider.getDefaultPreferences().setShowBackgroundDataRestrictedDialog(COMLibApp.getContext(), true);
            }

            if (PlatformService.getInstance().isAppForeground()) {
                BaseActivity currentActivity = BaseActivity.getCurrentActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.handleBackgroundDataRestriction();
                }
            } else {
                if (isRestricted) {
                    PermissionUtils.showBackgroundDataRestrictedNotification(COMLibApp.getContext());
                } else {
                    // The notification is identified by tag 0 and the hashCode of a fixed string,
                    // which String.hashCode makes the same on every run.
                    NotificationHelper.getManager().requestDismiss(0, "notification_background_data_restricted".hashCode());
                }
            }
        }
    }
}
