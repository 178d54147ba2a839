package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * "Grant" of the write-settings permission dialog: opens the system screen where the app may be
 * allowed to change system settings.
 */
final class SettingsDialogClickListener implements UiCallback {
    private final Context context;

    SettingsDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        ActivityUtils.safeStartActivity(context, intent);
    }
}
