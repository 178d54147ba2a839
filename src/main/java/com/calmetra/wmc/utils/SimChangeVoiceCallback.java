package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * OK of the "change the SIM for calls" dialog: opens the system settings, where the SIM is chosen.
 */
final class SimChangeVoiceCallback implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        SimCardUtils.notifySimChanged();
    }
}
