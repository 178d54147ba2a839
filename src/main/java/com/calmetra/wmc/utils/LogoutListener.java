package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.AccountLoginManager;
import unnamed.UiCallback;

final class LogoutListener implements UiCallback {

    @Override
    public void handleUiEvent(BaseFragment target) {
        // target is not used. Login is disabled and the stored IMSI for the new-SIM dialog is
        // reset.
        AccountLoginManager.getDefaultManager().setLoginEnabled(false);
        PreferencesProvider.getDefaultPreferences().setCarrierNewSimDialogLastShownImsi("");
    }
}
