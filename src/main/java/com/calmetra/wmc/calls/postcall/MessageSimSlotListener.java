/*
 * Sends the typed text reason once the user picks a SIM slot, with the slot index added to the
 * destination URI, then closes the hosting activity. A null slot logs a warning and leaves the
 * screen open.
 */
package com.calmetra.wmc.calls.postcall;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

class MessageSimSlotListener implements SimCardUtils.SimSlotCallback {

    final PostCallFragment activity;
    final URI uri;

    MessageSimSlotListener(PostCallFragment activity, URI uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo simInfo, int slot) {
        if (simInfo == null) {
            UiLog.warnMessage(activity.logTag,
                    "sendMessage | onSimSlotSelected | Invalid sim selected.");
            return;
        }

        URI u = SimCardUtils.addSlotParameter(uri, slot);
        // The text is read from messageInput when the slot is chosen, so edits made up to that
        // moment are included.
        EnrichedCallManagerHolder.getInstance().sendTextReason(u, activity.messageInput.getText());
        activity.getActivity().finish();
    }
}
