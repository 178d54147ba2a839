package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.provisioning.ProvisioningUtils;

import unnamed.UiCallback;

final class LogoutListener implements UiCallback {

    @Override
    public void handleUiEvent(BaseFragment target) {
        // target is not used. The current login session is removed and the stored IMSI for the
        // new-SIM dialog is reset.
        ProvisioningUtils.logout(0);
        PreferencesProvider.getDefaultPreferences().setCarrierNewSimDialogLastShownImsi("");
    }
}
