package com.calmetra.wmc.utils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * Hands the SIM slot that the user picked on to the waiting callback.
 */
final class DelegatingSimSlotCallback implements SimCardUtils.SimSlotCallback {
    private final SimCardUtils.SimSlotCallback callback;

    DelegatingSimSlotCallback(SimCardUtils.SimSlotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo simInfo, int slotId) {
        // An empty pick (no slot) is not handed on, the action waits for a real SIM.
        if (callback != null && simInfo != null) {
            callback.onSlotSelected(simInfo, slotId);
        }
    }
}
