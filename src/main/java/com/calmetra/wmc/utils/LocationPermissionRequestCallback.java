package com.calmetra.wmc.utils;

import android.app.Activity;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * "Next" of the microphone permission explanation: opens the app's system settings, where the
 * permissions are granted, then goes on with the caller's callback.
 */
final class LocationPermissionRequestCallback implements UiCallback {
    private final Activity activity;
    private final UiCallback callback;

    LocationPermissionRequestCallback(Activity activity, UiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            ActivityUtils.safeStartActivity(activity, IntentCreator.SettingsIntents.appDetailsSettings(activity));
        }
        callback.handleUiEvent(fragment);
    }
}
