package com.calmetra.wmc.utils;

import android.app.Activity;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * "Next" of the location permission explanation: asks for the missing permissions, then goes on
 * with the caller's callback.
 */
final class LocationPermissionCheckCallback implements UiCallback {
    private final Activity activity;
    private final UiCallback callback;

    LocationPermissionCheckCallback(Activity activity, UiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (ActivityUtils.isActivityAlive(activity)) {
            PermissionUtils.requestMissingCriticalPermissions(activity);
        }
        callback.handleUiEvent(fragment);
    }
}
