package com.calmetra.wmc.utils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * The MiFi entry of the SIM picker: the action goes on with the MiFi slot (30).
 */
final class ResendAsMiFiCallback implements UiCallback {
    private static final int MIFI_SLOT_ID = 30;

    private final SimCardUtils.SimSlotCallback callback;

    ResendAsMiFiCallback(SimCardUtils.SimSlotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (callback != null) {
            SIMSlotInfo mifi = SimCardUtils.getSlot30SimInfo();
            callback.onSlotSelected(mifi, MIFI_SLOT_ID);
        }
    }
}
