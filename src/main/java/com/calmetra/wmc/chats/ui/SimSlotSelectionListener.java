/*
 * Receives the SIM slot choice for the SMS broadcast fragment. A null slot logs a warning and
 * sends nothing. Otherwise it sends the fragment's draft text with presetSlot as the slot
 * argument, then clears the draft.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

class SimSlotSelectionListener implements SimCardUtils.SimSlotCallback {

    final SmsBroadcastFragment fragment;

    SimSlotSelectionListener(SmsBroadcastFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo selectedSIMSlot, int presetSlot) {
        if (selectedSIMSlot == null) {
            UiLog.warnMessage(fragment.logTag, "updateGroupChatUIComponents | onSimSlotSelected | Invalid sim selected.");
            return;
        }

        // The draft is cleared only after sendMessage returns, so the text passed is the draft as
        // it stood at selection time.
        fragment.sendMessage(fragment.draftText, presetSlot);
        fragment.draftText = "";
    }
}
