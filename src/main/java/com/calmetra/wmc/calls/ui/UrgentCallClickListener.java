/*
 * Click handler for the urgent toggle in the call overlay: it restarts the overlay's fade-out,
 * then flips the toggle and sends the new importance to the overlay, but only if there is a
 * current peer with call composer capability.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.dortatra.wcl.Call;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;

import unnamed.CallInfo;
import unnamed.UiLog;

class UrgentCallClickListener implements android.view.View.OnClickListener {

    final CallInfo call;

    final View view;

    final CallCsOverlayView overlay;

    UrgentCallClickListener(CallCsOverlayView overlay, View view, CallInfo call) {
        this.overlay = overlay;
        this.view = view;
        this.call = call;
    }

    @Override
    public void onClick(View v) {
        // If the overlay is detached, nothing happens, not even the fade.
        if (!overlay.isViewAttached()) {
            return;
        }

        // Any running fade is cancelled before a new fade-out starts, and this runs before the
        // peer checks, so the fade restarts even when the toggle is rejected.
        overlay.cancelFadeAnimation();
        overlay.startFadeOutAnimation();

        //Verify if we have a current peer
        if (overlay.peer == null) {
            UiLog.debug("CallCSOverlayView", "showEnrichedCallArea | vUrgent.onClick | Current peer is null. abort urgentCall event");
            return;
        }

        //Verify if we can send an urgent call on the current peer.
        if (!EnrichedCallUtils.hasCallComposerCapability(overlay.peer)) {
            UiLog.debug("CallCSOverlayView", "showEnrichedCallArea | vUrgent.onClick | current peer does not support urgency. abort urgentCall event");
            return;
        }

        view.setSelected(!view.isSelected());
        // Once the call is connected, this click disables the toggle, so it cannot be changed
        // again.
        view.setEnabled(call.getState() != Call.State.STATE_CONNECTED);
        overlay.changeEnrichedCallImportance(view.isSelected());
    }
}
