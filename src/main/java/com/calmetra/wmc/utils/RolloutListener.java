package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * "Keep existing" of the new SIM card dialog: the app stays on the SIM it was set up with.
 */
final class RolloutListener implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        PreferencesProvider.getDefaultPreferences().setKeepExistingSimcard(true);
    }
}
