/*
 * UI callback that opens the service settings screen, building the intent from the application
 * context and starting it with that same context.
 */
package com.calmetra.wmc.calls;

import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentUtils;

import unnamed.UiCallback;

class LaunchIntentListener implements UiCallback {

    final CallsManagerImpl manager;

    LaunchIntentListener(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        Intent rcseSettingsIntent = IntentUtils.SettingsIntents.rcseServiceSettings(COMLibApp.getContext());
        // The origin fragment is not used to start the activity.
        COMLibApp.getContext().startActivity(rcseSettingsIntent);
    }
}
