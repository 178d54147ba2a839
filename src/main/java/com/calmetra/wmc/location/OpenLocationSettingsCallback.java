/*
 * Opens Android's location settings screen in response to a UI event. The new-task flag is
 * required because the start call goes through the application instance, which is not an activity
 * context.
 */
package com.calmetra.wmc.location;

import android.content.Intent;
import android.provider.Settings;

import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

final class OpenLocationSettingsCallback implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment sender) {
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WmcApplication.getInstance().startActivity(settings);
    }
}
