package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.lang.ref.WeakReference;

import unnamed.UiCallback;

/**
 * "Yes" of the background data restricted dialog: opens the system screen where the app may use
 * data in the background, if the activity is still there.
 */
final class WeakActivityLaunchCallback implements UiCallback {
    private final WeakReference<Activity> activityReference;

    WeakActivityLaunchCallback(WeakReference<Activity> activityReference) {
        this.activityReference = activityReference;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        Activity activity = activityReference.get();
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        ActivityUtils.safeStartActivity(activity, intent);
    }
}
