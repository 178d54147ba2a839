/*
 * Shows or hides a call head overlay's timer text and icon and, when shown, writes the formatted
 * call duration from its calls controller.
 */
package com.calmetra.wmc.overlayengine;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.utils.AppUtils;

/**
 * Runnable used to set the call timer text
 */
class TimerTextUpdateRunnable implements Runnable {

    final CallHeadView overlay;

    TimerTextUpdateRunnable(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Returns without touching any view when the overlay is detached or lacks its duration
        // view or controller, so a late run does nothing instead of dereferencing null.
        if (!overlay.isViewAttached() || overlay.durationView == null || overlay.callsController == null) {
            return;
        }
        // An active isCsCallActive call hides the timer too; while hidden, the text is not
        // rewritten and keeps its last value.
        if (overlay.callsController.isSelectedLocalHold()
                || overlay.callsController.isSelectedRemoteHold()
                || CallHandlerHolder.getInstance().isCsCallActive()) {
            // Hide the timer while the call is held
            overlay.durationView.setVisibility(View.INVISIBLE);
            overlay.findViewInRoot(R.id.iv_timer_overlay).setVisibility(View.GONE);
        } else {
            overlay.durationView.setVisibility(View.VISIBLE);
            overlay.findViewInRoot(R.id.iv_timer_overlay).setVisibility(View.VISIBLE);
            overlay.durationView.setText(AppUtils.formatDurationHms(overlay.callsController.getDuration()));
        }
    }
}
