/*
 * Opens the system location-source settings screen when the UI event fires. FLAG_ACTIVITY_NEW_TASK
 * is needed because the activity is started from the application object, not from an activity.
 */
package com.calmetra.wmc.location;

import android.content.Intent;
import android.provider.Settings;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

final class OpenLocationSettingsAction implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment sender) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WmcApplication.getInstance().startActivity(intent);
    }
}
