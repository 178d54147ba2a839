package com.calmetra.wmc.utils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * A SIM entry of the SIM picker: the action goes on with that SIM.
 */
final class ResendAsSmsCallback implements UiCallback {
    private final SIMSlotInfo slotInfo;
    private final SimCardUtils.SimSlotCallback callback;

    ResendAsSmsCallback(SIMSlotInfo slotInfo, SimCardUtils.SimSlotCallback callback) {
        this.slotInfo = slotInfo;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (callback != null) {
            callback.onSlotSelected(slotInfo, slotInfo.getSlotId());
        }
    }
}
