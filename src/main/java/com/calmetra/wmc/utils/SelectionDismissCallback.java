package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * Dismiss of the "enable mobile data on the selected SIM" dialog: the file is not sent.
 */
final class SelectionDismissCallback implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        UiLog.debug("SimCardUtils", "enableMobileDataOnSelectedSim | dismissed, the file is not sent");
    }
}
