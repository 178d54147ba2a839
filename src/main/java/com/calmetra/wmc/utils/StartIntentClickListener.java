package com.calmetra.wmc.utils;

import android.app.Activity;
import android.view.View;

/**
 * "Settings" of the permission snackbar: opens the app's system settings.
 */
final class StartIntentClickListener implements View.OnClickListener {
    private final Activity activity;

    StartIntentClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.safeStartActivity(activity, IntentCreator.SettingsIntents.appDetailsSettings(activity));
    }
}
