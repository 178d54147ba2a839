/*
 * SIM selection callback that adds the chosen slot to the destination URI, then has the controller
 * send the stored location bundle to it over the stored tech.
 */
package com.calmetra.wmc.location;

import android.os.Bundle;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

class LocationSimSlotCallback implements SimCardUtils.SimSlotCallback {

    final LocationController controller;
    final URI uri;
    final Bundle bundle;
    final ChatMessage.Tech tech;

    LocationSimSlotCallback(LocationController controller, URI uri, Bundle bundle, ChatMessage.Tech tech) {
        this.controller = controller;
        this.uri = uri;
        this.bundle = bundle;
        this.tech = tech;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo selectedSimInfo, int selectedSimSlot) {
        // No valid SIM selected
        if (selectedSimInfo == null) {
            // Null slot info aborts the send; only a warning is logged and the caller gets no
            // callback.
            UiLog.warnMessage("LocationController", "sendLocationFile | onSimSlotSelected | Invalid sim selected.");
            return;
        }

        // The slot travels as a URI parameter, so the controller's send goes out through the SIM
        // the user picked.
        URI slotUri = SimCardUtils.addSlotParameter(uri, selectedSimSlot);
        controller.sendLocation(bundle, slotUri, tech);
    }
}
