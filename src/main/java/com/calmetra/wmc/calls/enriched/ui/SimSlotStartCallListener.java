/*
 * Continues starting an enriched call once the user picks a SIM slot. A null slot aborts with a
 * warning. Otherwise the slot index is added to the call URI, call composer data is sent when no
 * call to the peer exists yet, and the fragment finishes the start as successful.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

class SimSlotStartCallListener implements SimCardUtils.SimSlotCallback {

    final EnrichedCallFragment chatScreen;
    final URI uri;
    final boolean animate;
    final EnrichedCallFragment.CallTypeWrapper callback;

    SimSlotStartCallListener(EnrichedCallFragment chatScreen, URI uri, EnrichedCallFragment.CallTypeWrapper callback, boolean animate) {
        this.chatScreen = chatScreen;
        this.uri = uri;
        this.callback = callback;
        this.animate = animate;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo simSlotInfo, int slotIdx) {
        if (simSlotInfo == null) {
            UiLog.warnMessage(chatScreen.logTag,
                    "handleStartCall | onSimSlotSelected | Invalid sim selected.");
            return;
        }
        URI u = SimCardUtils.addSlotParameter(uri, slotIdx);
        // The send is skipped when CallsManager already holds a call for the peer, but
        // finishStartCall runs in both cases.
        if (CallsManager.getInstance().getCall(chatScreen.peerUri) == null) {
            EnrichedCallManagerHolder.getInstance().sendEnrichedCall(
                    chatScreen.buildCallComposerData(u), chatScreen.peerUri);
        }
        chatScreen.finishStartCall(true, callback, animate);
    }
}
